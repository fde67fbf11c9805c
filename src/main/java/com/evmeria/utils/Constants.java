/*
 * An empty final class with no members; it holds no values.
 */
package com.evmeria.utils;

public final class Constants {
}
