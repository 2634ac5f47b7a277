package net.lanvarel.nanoStream.streamer;

/**
 * Exception thrown in the context of a failed nanostreaming operation
 */
public class NanostreamException extends Exception {
	private String message;
	private int code;

	/**
	 * Private no-argument constructor keeps callers from creating an exception with no code.
	 */
	@SuppressWarnings("unused")
	private NanostreamException() {}

	public NanostreamException( int code, String msg ) {
		super( msg );
		// A null message is stored as "", so toString never returns null even though getMessage
		// may.
		if ( null != msg ) {
			this.message = msg;
		} else {
			this.message = "";
		}
		this.code = code;
	}

	/**
	 * The error code of the exception.
	 * See documentation of available error codes
	 *
	 * @return the nanoError code: {@link nanoError nanoError}
	 */
	public int getCode() {
		return code;
	}

	/**
	 * 	The error message detail of the exception.
	 *
	 * 	@return the error message	if available
	 */
	@Override
	public String toString() {
		// Returns only the message text, without the class name that Throwable.toString would add.
		return message;
	}
}
