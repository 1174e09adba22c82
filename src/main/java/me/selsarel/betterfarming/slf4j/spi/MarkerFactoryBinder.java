package me.selsarel.betterfarming.slf4j.spi;

import me.selsarel.betterfarming.slf4j.IMarkerFactory;

/**
 * This interface complements the {@link LoggerFactoryBinder} interface.
 */
public interface MarkerFactoryBinder {

    /**
     * Return the instance of {@link IMarkerFactory} to bind to.
     *
     * @return the instance of {@link IMarkerFactory} to bind to.
     */
    public IMarkerFactory getMarkerFactory();

    /**
     * The String form of the {@link IMarkerFactory} object that this binder
     * instance is intended to return.
     *
     * @return the class name of the intended {@link IMarkerFactory} instance
     */
    public String getMarkerFactoryClassStr();

}
