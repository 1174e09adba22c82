/*
 * Empty class with no fields or methods.
 */
package me.selsarel.betterfarming.util;

public class Module {
}
