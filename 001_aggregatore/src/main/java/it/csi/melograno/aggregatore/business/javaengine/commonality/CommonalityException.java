/*
 * Checked exception for commonality failures; ParamMapper and CommonalityVO wrap reflection and
 * mapping errors in it, keeping the cause.
 */
package it.csi.melograno.aggregatore.business.javaengine.commonality;

public class CommonalityException extends Exception {

	private static final long serialVersionUID = 1L;

	public CommonalityException() {
		super();
	}

	public CommonalityException(String message, Throwable cause) {
		super(message, cause);
	}

	public CommonalityException(String message) {
		super(message);
	}

	public CommonalityException(Throwable cause) {
		super(cause);
	}

}
