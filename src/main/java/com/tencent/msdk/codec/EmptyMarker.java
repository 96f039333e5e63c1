/*
 * An empty package-private class with no fields or methods.
 */
package com.tencent.msdk.codec;

class EmptyMarker {

}
