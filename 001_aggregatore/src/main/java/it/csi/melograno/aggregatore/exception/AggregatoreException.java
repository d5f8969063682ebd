package it.csi.melograno.aggregatore.exception;

/**
 * Classe di eccezione navigabile fino ai livelli successivi, wrappata nello strato di business
 *
 */

public class AggregatoreException extends Throwable {

	/**
	 * Extends Throwable, not Exception, so a catch (Exception) block does not catch it and callers
	 * must declare or catch it.
	 */
	private static final long serialVersionUID = 1L;

	public AggregatoreException() {
	}
	
	

    public AggregatoreException(String message) {
        super(message);
    }
    
    
	
    public AggregatoreException(String message, Throwable e) {
        super(message, e);
    }
    
    
    
    public AggregatoreException(Throwable e) {
        super(e);
    }

}
