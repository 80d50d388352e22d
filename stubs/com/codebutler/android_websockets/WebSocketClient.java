// Stand-in for the android-websockets WebSocketClient (not served by any registry): hands on to the JDK's java.net.http WebSocket.
package com.codebutler.android_websockets;

import org.apache.http.message.BasicNameValuePair;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.WebSocket;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CompletionStage;

public class WebSocketClient {
	public interface Listener {
		void onConnect();

		void onMessage(String message);

		void onMessage(byte[] data);

		void onDisconnect(int code, String reason);

		void onError(Exception error);
	}

	private final URI uri;
	private final Listener listener;
	private final List<BasicNameValuePair> extraHeaders;
	private volatile WebSocket socket;

	public WebSocketClient(URI uri, Listener listener, List<BasicNameValuePair> extraHeaders, String id) {
		this.uri = uri;
		this.listener = listener;
		this.extraHeaders = extraHeaders;
	}

	/** Opens the connection in the background; the listener hears onConnect or onError. */
	public void connect() {
		WebSocket.Builder builder = HttpClient.newHttpClient().newWebSocketBuilder();
		if (extraHeaders != null) {
			for (BasicNameValuePair h : extraHeaders) {
				builder.header(h.getName(), h.getValue());
			}
		}
		builder.buildAsync(uri, new WebSocket.Listener() {
			private final StringBuilder text = new StringBuilder();
			private final java.io.ByteArrayOutputStream binary = new java.io.ByteArrayOutputStream();

			@Override
			public void onOpen(WebSocket webSocket) {
				socket = webSocket;
				listener.onConnect();
				webSocket.request(1);
			}

			@Override
			public CompletionStage<?> onText(WebSocket webSocket, CharSequence data, boolean last) {
				text.append(data);
				if (last) {
					String message = text.toString();
					text.setLength(0);
					listener.onMessage(message);
				}
				webSocket.request(1);
				return null;
			}

			@Override
			public CompletionStage<?> onBinary(WebSocket webSocket, ByteBuffer data, boolean last) {
				byte[] bytes = new byte[data.remaining()];
				data.get(bytes);
				binary.write(bytes, 0, bytes.length);
				if (last) {
					byte[] message = binary.toByteArray();
					binary.reset();
					listener.onMessage(message);
				}
				webSocket.request(1);
				return null;
			}

			@Override
			public CompletionStage<?> onClose(WebSocket webSocket, int statusCode, String reason) {
				socket = null;
				listener.onDisconnect(statusCode, reason);
				return null;
			}

			@Override
			public void onError(WebSocket webSocket, Throwable error) {
				socket = null;
				listener.onError(error instanceof Exception ? (Exception) error : new Exception(error));
			}
		}).exceptionally(error -> {
			listener.onError(error instanceof Exception ? (Exception) error : new Exception(error));
			return null;
		});
	}

	public void send(String message) {
		WebSocket s = socket;
		if (s != null) {
			// This stub blocks the caller until the frame is sent, whereas the android-websockets
			// client posts each frame to its own handler thread and returns at once.
			s.sendText(message, true).join();
		}
	}

	public void disconnect() {
		WebSocket s = socket;
		if (s != null) {
			socket = null;
			s.sendClose(WebSocket.NORMAL_CLOSURE, "");
		}
	}
}
