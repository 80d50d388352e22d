/*
 * Mutable holder for the details of one video: scalar properties set one by one, plus lists of
 * tracks, segments, formats and chapters filled through the add methods. Several derived getters
 * read only the first track. Format choice is made by scanning the format list by name or by its
 * selected flag. The nested classes are plain value holders for those list entries and for host
 * and quality details.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

public class VideoInfo2 {
   private String audioTrack;
   private int bufferSize;
   private int cacheTtl;
   private String cgiUrl;
   private ArrayList<Chapter> chapters;
   private int currentIndex;
   private double duration;
   private String encryptKey;
   /**
    * Stays null until setExtraFlags is called; the constructor does not create one.
    */
   private QualityFlags extraFlags;
   private ArrayList<FormatInfo> formats;
   private String[] formatKeys;
   private String subtitle;
   private String title;
   private String token;
   private int totalSegments;
   private ArrayList<TrackInfo> tracks;
   private String url;
   private int videoType;
   private String vid;
   private String pid;
   private String fileId;
   private int frameRate;
   private int height;
   private String host;
   private String format;
   private int segmentDuration;
   private ArrayList<Segment> segments;
   private String signature;
   private int width;
   private long totalSize;

   /**
    * Lists and display strings start empty rather than null, so the add methods and first-track
    * getters work on a fresh instance. vid, url, token, cgiUrl, fileId and encryptKey still start
    * as null.
    */
   public VideoInfo2() {
      this.tracks = new ArrayList<TrackInfo>();
      this.segments = new ArrayList<Segment>();
      this.currentIndex = 0;
      this.formats = new ArrayList<FormatInfo>();
      this.host = "";
      this.title = "";
      this.subtitle = "";
      this.audioTrack = "";
      this.signature = "";
      this.chapters = new ArrayList<Chapter>();
   }

   public void addChapter(VideoInfo2.Chapter chapter) {
      this.chapters.add(chapter);
   }

   /**
    * selectFormat stops at the first entry with a matching name, and getSelectedUrl at the first
    * selected entry, so a later duplicate is not picked.
    */
   public void addFormat(VideoInfo2.FormatInfo formatInfo) {
      this.formats.add(formatInfo);
   }

   public void addSegment(VideoInfo2.Segment segment) {
      this.segments.add(segment);
   }

   /**
    * The first track added is the one that all the first-track getters use.
    */
   public void addTrack(VideoInfo2.TrackInfo track) {
      this.tracks.add(track);
   }

   public String getCgiUrl() {
      return this.cgiUrl;
   }

   public int getCurrentIndex() {
      return this.currentIndex;
   }

   public double getDuration() {
      return this.duration;
   }

   public QualityFlags getExtraFlags() {
      return this.extraFlags;
   }

   public String getFileId() {
      return this.fileId;
   }

   /**
    * Returns the first track's CDN id, or 0 when there are no tracks; TimecostReport reports this
    * value as its CDN id.
    */
   public int getFirstCdnId() {
      int cdnId;
      if(this.tracks.size() > 0) {
         cdnId = ((VideoInfo2.TrackInfo)this.getTracks().get(0)).getCdnId();
      } else {
         cdnId = 0;
      }

      return cdnId;
   }

   /**
    * Joins the first track's name with its host's CDN name: for example, name "a" and CDN name "b"
    * give "ab". With no host info the result is the name alone, and with no tracks it is null.
    */
   public String getFirstTrackFullUrl() {
      String fullUrl = null;
      if(this.tracks.size() > 0) {
         TrackInfo track = this.tracks.get(0);
         String name = track.getName();
         if(track.getHostInfo() != null) {
            fullUrl = name + track.getHostInfo().getCdnName();
         } else {
            fullUrl = name;
         }
      }

      return fullUrl;
   }

   /**
    * Null when there are no tracks, and also when the first track has no name set.
    */
   public String getFirstTrackName() {
      String name = null;
      if(this.tracks.size() > 0) {
         name = ((VideoInfo2.TrackInfo)this.getTracks().get(0)).getName();
      }

      return name;
   }

   public int getFrameRate() {
      return this.frameRate;
   }

   /**
    * Returns the stored array itself, or null if it was never set.
    */
   public String[] getFormatKeys() {
      return this.formatKeys;
   }

   public String getHost() {
      return this.host;
   }

   public int getHeight() {
      return this.height;
   }

   /**
    * Returns the internal list itself, so changes the caller makes also change this object.
    */
   public ArrayList<VideoInfo2.Segment> getSegments() {
      return this.segments;
   }

   /**
    * Returns the name of the first format whose selected flag equals 1, scanning in insertion
    * order. It logs and returns null when none is marked, and throws IllegalArgumentException when
    * the format list is empty.
    */
   public String getSelectedUrl() {
      if(this.formats == null || this.formats.size() == 0) {
         throw new IllegalArgumentException("formatList is null, vinfo is not valiad!!");
      }

      for(FormatInfo formatInfo : this.formats) {
         if(formatInfo.selected == 1) {
            return formatInfo.formatName;
         }
      }

      Log.e("VideoInfo", "no selected  format:");
      return null;
   }

   public String getSubtitle() {
      return this.subtitle;
   }

   public String getTitle() {
      return this.title;
   }

   public String getToken() {
      return this.token;
   }

   public long getTotalSize() {
      return this.totalSize;
   }

   /**
    * Also the live list; getFirstCdnId and getFirstTrackName read through it.
    */
   public ArrayList<VideoInfo2.TrackInfo> getTracks() {
      return this.tracks;
   }

   /**
    * Uses TextUtils.isEmpty, so both null and "" come back as an empty string.
    */
   public String getUrl() {
      String result;
      if(TextUtils.isEmpty(this.url)) {
         result = "";
      } else {
         result = this.url;
      }

      return result;
   }

   public int getVideoType() {
      return this.videoType;
   }

   public String getVid() {
      return this.vid;
   }

   public int getWidth() {
      return this.width;
   }

   public boolean isVideoType3() {
      return this.videoType == 3;
   }

   // Returns the id of the given format, falling back to 2 and "mp4" when it is not listed.
   public int selectFormat(String formatName) {
      // The recorded format is reset to "mp4" first, so a miss leaves "mp4" even if an earlier
      // call had chosen another name.
      this.format = "mp4";
      if(this.formats != null && formatName != null) {
         int size = this.formats.size();

         // First match wins. With formats [("hd", 10)], selectFormat("hd") returns 10 and records
         // "hd". selectFormat("sd") or a null name returns 2 and leaves "mp4".
         for(int index = 0; index < size; ++index) {
            FormatInfo formatInfo = this.formats.get(index);
            if(formatName.equals(formatInfo.getFormatName())) {
               this.format = formatName;
               return formatInfo.getFormatId();
            }
         }
      }

      return 2;
   }

   public void setAudioTrack(String audioTrack) {
      this.audioTrack = audioTrack;
   }

   public void setBufferSize(int bufferSize) {
      this.bufferSize = bufferSize;
   }

   public void setCacheTtl(int cacheTtl) {
      this.cacheTtl = cacheTtl;
   }

   public void setCgiUrl(String cgiUrl) {
      this.cgiUrl = cgiUrl;
   }

   public void setCurrentIndex(int currentIndex) {
      this.currentIndex = currentIndex;
   }

   public void setDuration(double duration) {
      this.duration = duration;
   }

   public String getEncryptKey() {
      return this.encryptKey;
   }

   public int getBufferSize() {
      return this.bufferSize;
   }

   public void setEncryptKey(String encryptKey) {
      this.encryptKey = encryptKey;
   }

   public void setExtraFlags(QualityFlags extraFlags) {
      this.extraFlags = extraFlags;
   }

   public void setFileId(String fileId) {
      this.fileId = fileId;
   }

   public void setFormatKeys(String[] formatKeys) {
      this.formatKeys = formatKeys;
   }

   public void setFrameRate(int frameRate) {
      this.frameRate = frameRate;
   }

   public void setHeight(int height) {
      this.height = height;
   }

   public void setHost(String host) {
      this.host = host;
   }

   public void setPid(String pid) {
      this.pid = pid;
   }

   public void setSegmentDuration(int segmentDuration) {
      this.segmentDuration = segmentDuration;
   }

   public void setSignature(String signature) {
      this.signature = signature;
   }

   public void setSubtitle(String subtitle) {
      this.subtitle = subtitle;
   }

   public void setTitle(String title) {
      this.title = title;
   }

   public void setToken(String token) {
      this.token = token;
   }

   public void setTotalSegments(int totalSegments) {
      this.totalSegments = totalSegments;
   }

   public void setTotalSize(long totalSize) {
      this.totalSize = totalSize;
   }

   public void setUrl(String url) {
      this.url = url;
   }

   public void setVideoType(int videoType) {
      this.videoType = videoType;
   }

   public void setVid(String vid) {
      this.vid = vid;
   }

   public void setWidth(int width) {
      this.width = width;
   }

   /**
    * A chapter entry of time and title, filled through setters and stored by addChapter.
    */
   public static class Chapter {
      private double time;
      private String title;

      public void setTime(double time) {
         this.time = time;
      }

      public void setTitle(String title) {
         this.title = title;
      }
   }

   /**
    * One available format: an id returned by selectFormat, a name matched by selectFormat and
    * returned by getSelectedUrl, and a selected flag where 1 marks the chosen format.
    */
   public static class FormatInfo {
      private int formatId;
      private String formatName;
      private int selected;

      public int getFormatId() {
         return this.formatId;
      }

      public String getFormatName() {
         return this.formatName;
      }

      public void setFormatId(int formatId) {
         this.formatId = formatId;
      }

      public void setFormatName(String formatName) {
         this.formatName = formatName;
      }

      public void setSelected(int selected) {
         this.selected = selected;
      }
   }

   /**
    * Host details for a track or segment; only cdnName and host have getters, and cdnName is what
    * getFirstTrackFullUrl appends.
    */
   public static class HostInfo {
      private String host;
      private String cdnName;
      private int port;
      private String path;

      public String getCdnName() {
         return this.cdnName;
      }

      public String getHost() {
         return this.host;
      }

      public void setCdnName(String cdnName) {
         this.cdnName = cdnName;
      }

      public void setHost(String host) {
         this.host = host;
      }

      public void setPath(String path) {
         this.path = path;
      }

      public void setPort(int port) {
         this.port = port;
      }
   }

   /**
    * Codec quality details (codec, profile, level, tier) plus an enabled switch, held as plain
    * values without range checks.
    */
   public static class QualityFlags {
      private boolean enabled;
      private int codec;
      private int level;
      private int profile;
      private int tier;

      public int getCodec() {
         return this.codec;
      }

      public int getLevel() {
         return this.level;
      }

      public int getProfile() {
         return this.profile;
      }

      public int getTier() {
         return this.tier;
      }

      public boolean isEnabled() {
         return this.enabled;
      }

      public void setCodec(int codec) {
         this.codec = codec;
      }

      public void setEnabled(boolean enabled) {
         this.enabled = enabled;
      }

      public void setLevel(int level) {
         this.level = level;
      }

      public void setProfile(int profile) {
         this.profile = profile;
      }

      public void setTier(int tier) {
         this.tier = tier;
      }
   }

   /**
    * One media segment with its URL, backup URL, key, size, duration, position and host; only
    * size, URL and key have getters.
    */
   public static class Segment {
      private int index;
      private int sequence;
      private String url;
      private String key;
      private int size;
      private String backupUrl;
      private HostInfo hostInfo;
      private int duration;

      public int getSize() {
         return this.size;
      }

      public String getUrl() {
         return this.url;
      }

      public String getKey() {
         return this.key;
      }

      public void setBackupUrl(String backupUrl) {
         this.backupUrl = backupUrl;
      }

      public void setDuration(int duration) {
         this.duration = duration;
      }

      public void setIndex(int index) {
         this.index = index;
      }

      public void setKey(String key) {
         this.key = key;
      }

      public void setHostInfo(HostInfo hostInfo) {
         this.hostInfo = hostInfo;
      }

      public void setSequence(int sequence) {
         this.sequence = sequence;
      }

      public void setSize(int size) {
         this.size = size;
      }

      public void setUrl(String url) {
         this.url = url;
      }
   }

   /**
    * A track entry; getFirstCdnId, getFirstTrackName and getFirstTrackFullUrl read its CDN id,
    * name and host info, but only from the first track in the list.
    */
   public static class TrackInfo {
      private int index;
      private String name;
      private int cdnId;
      private HostInfo hostInfo;

      public HostInfo getHostInfo() {
         return this.hostInfo;
      }

      public String getName() {
         return this.name;
      }

      public int getCdnId() {
         return this.cdnId;
      }

      public void setHostInfo(HostInfo hostInfo) {
         this.hostInfo = hostInfo;
      }

      public void setIndex(int index) {
         this.index = index;
      }

      public void setName(String name) {
         this.name = name;
      }

      public void setCdnId(int cdnId) {
         this.cdnId = cdnId;
      }
   }
}
