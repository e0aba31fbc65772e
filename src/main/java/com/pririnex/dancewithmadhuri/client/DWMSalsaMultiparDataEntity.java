/*
 * Sends a wrapped entity through a counting stream. Each writeTo wraps the target stream, the
 * wrapped entity writes into that wrapper, and every write first goes to the real stream. The
 * listener then receives the running byte total, on the thread doing the upload.
 */
package com.pririnex.dancewithmadhuri.client;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * Wraps a (multipart) entity and reports the bytes written so far while it is sent.
 */
public class DWMSalsaMultiparDataEntity extends HttpEntityWrapper {

	/**
	 * Receives the cumulative number of bytes written, after each write.
	 */
	public interface PerUploadedListener {
		void uploadedPercentage(long bytesWritten);
	}

	private final PerUploadedListener mListener;

	public DWMSalsaMultiparDataEntity(HttpEntity wrapped, PerUploadedListener listener) {
		super(wrapped);
		mListener = listener;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		// A fresh counter is made on each call, so resending the entity restarts the count from
		// zero.
		super.writeTo(new CountingOutputStream(outstream, mListener));
	}

	private static class CountingOutputStream extends FilterOutputStream {

		private final PerUploadedListener mListener;
		private long mTransferred = 0;

		CountingOutputStream(OutputStream out, PerUploadedListener listener) {
			super(out);
			mListener = listener;
		}

		/**
		 * This override is needed because FilterOutputStream's array write would otherwise forward
		 * one byte at a time through write(int).
		 */
		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			// The write is forwarded before counting, so the total covers only bytes the
			// underlying stream accepted without throwing.
			out.write(b, off, len);
			mTransferred += len;
			if (mListener != null)
				mListener.uploadedPercentage(mTransferred);
		}

		@Override
		public void write(int b) throws IOException {
			out.write(b);
			mTransferred++;
			if (mListener != null)
				mListener.uploadedPercentage(mTransferred);
		}
	}
}
