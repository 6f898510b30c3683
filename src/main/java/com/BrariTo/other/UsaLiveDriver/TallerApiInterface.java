package com.BrariTo.other.UsaLiveDriver;

import com.BrariTo.other.UsaLiveDriver.LoginLogout.Objects.ResponseLoginLogout;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The workshop's web services (ApiUtils.TEST_REPO): the path is the method's name and plain
 * values go as form fields.
 */
public interface TallerApiInterface {

    /**
     * A unit's failure report from ReporteFallaFragment, answered with {status, message}.
     */
    @FormUrlEncoded
    @POST("postReporteFalla")
    Call<ResponseLoginLogout> postReporteFalla(@Field("driver") String driver, @Field("unidad") String unidad,
                                               @Field("falla") String falla);
}
