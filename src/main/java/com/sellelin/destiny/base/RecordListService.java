package com.sellelin.destiny.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixveno.baselibrary.net.bean.BaseResponseBean;

import kotlin.Metadata;
import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import retrofit2.http.Body;

@Metadata
public interface RecordListService {
    /**
     * Kotlin suspend function seen from Java, returning either the result or the suspension
     * marker.
     */
    @Nullable
    Object getRecordList(@Body @NonNull RequestBody body,
    @NonNull Continuation<? super BaseResponseBean<? extends PageResult>> $completion);
}
