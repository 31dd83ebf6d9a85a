/*
 * Empty class that UpdateScreen only instantiates into its menu field.
 */
package com.taldenia.cUpdater;

public final class MenuPlaceholder {}
