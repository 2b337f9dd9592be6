/*
 * Retrofit service interface in which each method maps to a path relative to the base URL set when
 * the Retrofit instance is built. Most calls are form-encoded POSTs whose @Field strings are the
 * parameter names the server sees; the GETs send at most query parameters. Each returns a Call
 * that the caller must execute or enqueue; replies bind to model classes through the registered
 * converter, except those typed ResponseBody, which come back raw.
 */
package com.dalrivex.network;

import com.dalrivex.model.Add_wallet_Amount;
import com.dalrivex.model.ChangePasswordModule;
import com.dalrivex.model.CheckWinWalletModule;
import com.dalrivex.model.Check_Setting_Module;
import com.dalrivex.model.Commission_data;
import com.dalrivex.model.Current_Date_Time;
import com.dalrivex.model.Friend_data;
import com.dalrivex.model.Home_result_res;
import com.dalrivex.model.Latest_result;
import com.dalrivex.model.Message_data;
import com.dalrivex.model.My_play_game_res;
import com.dalrivex.model.NewVersion;
import com.dalrivex.model.Play_game_result;
import com.dalrivex.model.Profile_data;
import com.dalrivex.model.QrModule;
import com.dalrivex.model.Reffer_model;
import com.dalrivex.model.Register_Result;
import com.dalrivex.model.Upi_data;
import com.dalrivex.model.Video_res;
import com.dalrivex.model.Wallet_History;
import com.dalrivex.model.Wallet_balance;
import com.dalrivex.model.game_history_res;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface NetworkInterface {

    @FormUrlEncoded
    @POST("login.php")
    Call<Register_Result> login(@Field("mobile") String mobile, @Field("password") String password);

    /**
     * Parameter ref_id is sent under the key "ref_idi"; only the key reaches the server, so the
     * key string, not the Java name, has to match.
     */
    @FormUrlEncoded
    @POST("register.php")
    Call<Register_Result> register(@Field("ref_idi") String ref_id, @Field("f_name") String f_name,
                                   @Field("l_name") String l_name, @Field("mobile") String mobile,
                                   @Field("pass") String pass, @Field("wallet") String wallet,
                                   @Field("token") String token, @Field("winwallet") String winwallet);


    /**
     * Posts to the same register.php as register but sends only "ref_id", so the two calls differ
     * only in the keys sent and in the reply type.
     */
    @FormUrlEncoded
    @POST("register.php")
    Call<Reffer_model> check_refferid(@Field("ref_id") String ref_id);

    @FormUrlEncoded
    @POST("wallet_history.php")
    Call<Wallet_History> wallet_history(@Field("user_id") String user_id);


    /**
     * Shares Wallet_History with wallet_history, so Gson binds both replies into one model and
     * leaves absent keys null.
     */
    @FormUrlEncoded
    @POST("add_withdrawal_history.php")
    Call<Wallet_History> add_withdrawal_history(@Field("user_id") String user_id);

    @GET("message.php")
    Call<Message_data> message();


    @FormUrlEncoded
    @POST("change_pwd.php")
    Call<ChangePasswordModule> change_password(@Field("user_id") String user_id,
                                               @Field("pwd") String pwd);


    @FormUrlEncoded
    @POST("add_money.php")
    Call<Add_wallet_Amount> add_Wallet(@Field("date") String date, @Field("p_id") String p_id,
                                       @Field("name") String name, @Field("mobile") String mobile,
                                       @Field("amount") String totalamount, @Field("time") String time,
                                       @Field("transaction_id") String transaction_id);

    @FormUrlEncoded
    @POST("withdrawal.php")
    Call<Add_wallet_Amount> withdrawal(@Field("date") String date, @Field("p_id") String p_id,
                                       @Field("name") String name, @Field("bank") String bank,
                                       @Field("mobile") String mobile, @Field("amount") String amount,
                                       @Field("acc_no") String acc_no, @Field("ifsc") String ifsc,
                                       @Field("holder_name") String holder_name);


    @FormUrlEncoded
    @POST("profile_view.php")
    Call<Profile_data> profile_view(@Field("user_id") String user_id);


    /**
     * Reuses Add_wallet_Amount as the reply type, as add_Wallet, withdrawal and playgame do.
     */
    @FormUrlEncoded
    @POST("profile_edit.php")
    Call<Add_wallet_Amount> profile_edit(@Field("user_id") String user_id,
                                         @Field("fname") String fname, @Field("lname") String lname);

    /**
     * This call and wallet_check each send only "p_id" but hit different scripts and bind to
     * different models, each reading its amount from the key "wallet".
     */
    @FormUrlEncoded
    @POST("wallet_check_withdrawal.php")
    Call<CheckWinWalletModule> check_win_wallet(
            @Field("p_id") String p_id
    );

    @FormUrlEncoded
    @POST("wallet_check.php")
    Call<Wallet_balance> wallet_check(
            @Field("p_id") String p_id
    );


    @FormUrlEncoded
    @POST("all_child.php")
    Call<Friend_data> all_child(@Field("p_id") String p_id);

    /**
     * The path must match the server script exactly, so keep "commssion.php" as spelled.
     */
    @FormUrlEncoded
    @POST("commssion.php")
    Call<Commission_data> commssion(@Field("user_id") String user_id);


    @FormUrlEncoded
    @POST("setting.php")
    Call<Check_Setting_Module> check_game(
            @Field("game_id") String game_id
    );


    @FormUrlEncoded
    @POST("game.php")
    Call<Play_game_result> game(
            @Field("game") String game
    );

    @GET("home_result.php")
    Call<Home_result_res> Home_result();

    @GET("current_time.php")
    Call<Current_Date_Time> current_date_time();


    /**
     * Year and month go as two string fields, with no format enforced here.
     */
    @FormUrlEncoded
    @POST("r_history.php")
    Call<game_history_res> r_history(
            @Field("year") String y,
            @Field("month") String m
    );

    /**
     * Parameter p_id is sent as "user_id", and the date goes under the key "datee".
     */
    @FormUrlEncoded
    @POST("play_game_history.php")
    Call<My_play_game_res> play_game_history(
            @Field("user_id") String p_id,
            @Field("datee") String date,
            @Field("g_id") String game_id
    );

    /**
     * All game data goes in the single field "data", so the caller must build that whole string
     * first.
     */
    @FormUrlEncoded
    @POST("play_game.php")
    Call<Add_wallet_Amount> playgame(@Field("data") String data_save);

    @FormUrlEncoded
    @POST("upi.php")
    Call<Upi_data> upi(@Field("upi") String upi);


    @GET("latest_result.php")
    Call<Latest_result> latest_result();

    @GET("apk_version.php")
    Call<NewVersion> new_version();

    /**
     * The reply is a raw ResponseBody, so the caller must read and close it.
     */
    @FormUrlEncoded
    @POST("apk_file_update.php")
    Call<ResponseBody> check_update(@Field("check") String check);

    @GET("qr_code.php")
    Call<QrModule> Qr_image();

    @GET("imp_gateway.php")
    Call<ResponseBody> getGateway(@Query("mobile") String mobile,
                                      @Query("amount") String amount);


    /**
     * Parameter type goes under the query key "id" here and in getGateway2Status, which also sends
     * "order_id".
     */
    @GET("h12_gateway.php")
    Call<ResponseBody> getGateway2(@Query("mobile") String mobile,
                                        @Query("amount") String amount,
                                        @Query("id") String type);

    @GET("h12_status.php")
    Call<ResponseBody> getGateway2Status(@Query("order_id") String orderId,
                                           @Query("id") String type);



    /**
     * A form POST with the single field "g2", whose reply comes back unparsed.
     */
    @FormUrlEncoded
    @POST("get_gateway.php")
    Call<ResponseBody> getGatewayKey(@Field("g2") String g2);


    @GET("video.php")
    Call<Video_res> Video();


}
