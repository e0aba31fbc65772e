// Stand-in for Google Play services' Task: an already-finished result or failure.
package com.google.android.gms.tasks;

public final class Task<T> {

	private final T result;
	private final Exception exception;

	private Task(T result, Exception exception) {
		this.result = result;
		this.exception = exception;
	}

	public static <T> Task<T> forResult(T result) {
		return new Task<>(result, null);
	}

	public static <T> Task<T> forException(Exception exception) {
		return new Task<>(null, exception);
	}

	public boolean isSuccessful() {
		return exception == null;
	}

	/**
	 * Here a failure throws IllegalStateException, whereas Play services throws
	 * RuntimeExecutionException.
	 */
	public T getResult() {
		if (exception != null) throw new IllegalStateException(exception);
		return result;
	}

	public <X extends Throwable> T getResult(Class<X> exceptionType) throws X {
		if (exceptionType.isInstance(exception)) throw exceptionType.cast(exception);
		return getResult();
	}

	/** The task has already finished, so the listener is told at once. */
	public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
		listener.onComplete(this);
		return this;
	}

	public Exception getException() {
		return exception;
	}
}
