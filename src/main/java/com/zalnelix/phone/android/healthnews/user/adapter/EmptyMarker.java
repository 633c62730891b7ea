/*
 * Package-private class with no fields or behaviour.
 */
package com.zalnelix.phone.android.healthnews.user.adapter;

class EmptyMarker
{

    EmptyMarker()
    {
    }
}
