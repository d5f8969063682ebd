/*
 * STAND-IN (stubs/): sostituisce il cronometro della libreria di utilita' di CSI Piemonte,
 * non disponibile. Contiene solo i membri che il progetto chiama.
 */
package it.csi.util.performance;

import org.apache.log4j.Logger;

/**
 * Cronometro che scrive sul logger indicato il tempo trascorso tra start e stop.
 */
public class StopWatch {

	private final Logger logger;
	private long startTime;
	private long stopTime;
	private boolean running;

	public StopWatch(String loggerName) {
		this.logger = Logger.getLogger(loggerName);
	}

	public void start() {
		startTime = System.currentTimeMillis();
		running = true;
	}

	public void stop() {
		stopTime = System.currentTimeMillis();
		running = false;
	}

	/**
	 * @return i millisecondi trascorsi dallo start (fino allo stop, o ad ora se ancora in corso)
	 */
	public long getElapsedTime() {
		return (running ? System.currentTimeMillis() : stopTime) - startTime;
	}

	public void dumpElapsed(String className, String methodName, String context, String message) {
		if (logger.isDebugEnabled()) {
			logger.debug("[" + className + "::" + methodName + "] " + context + " - " + message + " - tempo trascorso: "
					+ getElapsedTime() + " ms");
		}
	}
}
