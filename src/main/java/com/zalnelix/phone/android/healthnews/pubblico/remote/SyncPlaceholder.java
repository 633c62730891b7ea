/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zalnelix.phone.android.healthnews.pubblico.remote;

class SyncPlaceholder {
}
