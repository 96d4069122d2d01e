/*
 * An empty class with no fields or methods, so it carries no data.
 */
package com.soldalin.gncolor.model;

public class AppConfig {
}
