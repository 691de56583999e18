package com.ixvario.market.service;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

//下载文件
public interface DownLoadService {

    //下载文件
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);

}
