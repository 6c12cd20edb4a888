/*
 * Empty class with no fields or methods.
 */
package com.melvitra.live.view.gift.config;

public class GiftConfig {
}
