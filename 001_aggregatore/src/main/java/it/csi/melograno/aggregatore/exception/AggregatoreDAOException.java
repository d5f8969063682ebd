package it.csi.melograno.aggregatore.exception;

/**
 * Classe di eccezione navigabile fino ai livelli successivi, wrappata nello strato di business
 *
 */

public class AggregatoreDAOException extends AggregatoreException  {

	/**
	 * A subclass of AggregatoreException, so handlers catching that type also receive data-access
	 * failures.
	 */
	private static final long serialVersionUID = 1L;

	public AggregatoreDAOException() {
	}
	
	

    public AggregatoreDAOException(String message) {
        super(message);
    }
    
    
	
    public AggregatoreDAOException(String message, Throwable e) {
        super(message, e);
    }
    
    
    
    public AggregatoreDAOException(Throwable e) {
        super(e);
    }
    






}
