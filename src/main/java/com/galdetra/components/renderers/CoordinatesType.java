/*
 * Selects whether texture coordinates span the whole texture or only one half of it.
 */
package com.galdetra.components.renderers;

enum CoordinatesType {

	NORMAL, TOP, BOTTOM;

}
