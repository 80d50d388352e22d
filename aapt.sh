#!/bin/bash
# Builds the resource table (target/app.ap_) with aapt, puts the generated com.obbetia.commen.ui.R into the compile
# (the first commit's com.elraro.movieplatform.R stays the app's R) and writes Robolectric's test_config.properties.
set -e
cd "$(dirname "$0")"
T=${1:-target}
rm -rf $T/aapt $T/aapt-ui
mkdir -p $T/aapt $T/aapt-ui/com/obbetia/commen/ui $T/test-classes/com/android/tools
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res $([ -d src/main/assets ] && echo -A src/main/assets) \
	-I /usr/share/android-framework-res/framework-res.apk -F $T/app.ap_ -J $T/aapt \
	--extra-packages com.obbetia.commen.ui
cp $T/aapt/com/obbetia/commen/ui/R.java $T/aapt-ui/com/obbetia/commen/ui/R.java
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd $T && pwd)/app.ap_
$([ -d src/main/assets ] && echo android_merged_assets=$PWD/src/main/assets)
android_custom_package=com.elraro.movieplatform
PROPS
