package com.book.iab;

/**
 * Billing is not rebuilt here: SettingsActivity only declares a field of this type and nothing is
 * ever bought, so MiddlewareInterface.bAdFree stays false.
 */
public class IapConnector {
}
