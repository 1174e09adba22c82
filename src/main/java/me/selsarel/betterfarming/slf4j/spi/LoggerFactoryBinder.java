package me.selsarel.betterfarming.slf4j.spi;

import me.selsarel.betterfarming.slf4j.ILoggerFactory;

/**
 * Implemented by classes capable of returning an {@link ILoggerFactory}
 * instance.
 */
public interface LoggerFactoryBinder {

    /**
     * Return the instance of {@link ILoggerFactory} to bind to.
     *
     * @return the instance of {@link ILoggerFactory} to bind to.
     */
    public ILoggerFactory getLoggerFactory();

    /**
     * The String form of the {@link ILoggerFactory} object that this {@link LoggerFactoryBinder} instance is
     * intended to return.
     *
     * @return the class name of the intended {@link ILoggerFactory} instance
     */
    public String getLoggerFactoryClassStr();
}
