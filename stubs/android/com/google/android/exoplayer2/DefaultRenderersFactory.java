// Stand-in for ExoPlayer 2's DefaultRenderersFactory; builds no renderers, the stand-in player renders nothing.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class DefaultRenderersFactory implements RenderersFactory {

	@Retention(RetentionPolicy.SOURCE)
	public @interface ExtensionRendererMode {
	}

	public static final int EXTENSION_RENDERER_MODE_OFF = 0;
	public static final int EXTENSION_RENDERER_MODE_ON = 1;
	public static final int EXTENSION_RENDERER_MODE_PREFER = 2;

	public DefaultRenderersFactory(Context context) {
		this(context, null, EXTENSION_RENDERER_MODE_OFF);
	}

	/**
	 * Ignores every argument; the library's factory builds renderers from them.
	 */
	public DefaultRenderersFactory(Context context, DrmSessionManager<FrameworkMediaCrypto> drmSessionManager,
			@ExtensionRendererMode int extensionRendererMode) {
	}
}
