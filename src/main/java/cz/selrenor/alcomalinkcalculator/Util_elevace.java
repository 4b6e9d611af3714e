/*
 * Declares an empty class with no fields or methods.
 */
package cz.selrenor.alcomalinkcalculator;

public class Util_elevace {}
