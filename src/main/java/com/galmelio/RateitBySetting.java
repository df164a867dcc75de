package com.galmelio;

/**
 * The rating dialog opened from Settings: Rateit's choices, with the Settings screen left open.
 */
public class RateitBySetting extends Rateit {

	/**
	 * Does nothing, so the dialog's choices leave Settings open.
	 */
	@Override
	void finishHost() {
	}
}
