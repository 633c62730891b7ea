package com.zalnelix.phone.android.healthnews;

public final class R {
}
