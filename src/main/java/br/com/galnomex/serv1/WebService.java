/*
 * Declares the REST endpoints as a Retrofit interface; Retrofit builds the implementation from
 * these annotations. Each method only builds a Call, and nothing is sent until a caller enqueues
 * or executes it. Report endpoints take a device id plus from and to strings, passed unchanged as
 * query parameters.
 */
package br.com.galnomex.serv1;

import br.com.galnomex.serv1.Model.Command;
import br.com.galnomex.serv1.Model.CommandType;
import br.com.galnomex.serv1.Model.Device;
import br.com.galnomex.serv1.Model.Notification;
import br.com.galnomex.serv1.Model.Position;
import br.com.galnomex.serv1.Model.Report.DeviceEvent;
import br.com.galnomex.serv1.Model.Report.Route;
import br.com.galnomex.serv1.Model.Report.Stops;
import br.com.galnomex.serv1.Model.Report.Summary;
import br.com.galnomex.serv1.Model.Report.Trip;
import br.com.galnomex.serv1.Model.SetNotification;
import br.com.galnomex.serv1.Model.User;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface WebService {
    /**
     * Email and password go as form-encoded fields in the POST body.
     */
    @FormUrlEncoded
    @POST("/api/session")
    Call<User> addSession(@Field("email") String email, @Field("password") String password);

    /**
     * Shares its path with getLastPositions but narrows the result by deviceId and position id.
     */
    @GET("/api/positions")
    @Headers("Accept: application/json")
    Call<List<Position>> getPositions(@Query("deviceId") long deviceId, @Query("id") long posId);

    @GET("/api/positions")
    @Headers("Accept: application/json")
    Call<List<Position>> getLastPositions();

    @GET("/api/devices")
    Call<List<Device>> getDevices();

    @GET("/api/users/notifications")
    Call<List<Notification>> getNotification ();

    /**
     * The id, type, userId and web values go in the query string.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/users/notifications")
    Call<SetNotification> setNotification (@Query("id") long id, @Query("type") String type, @Query("userId") long userId, @Query("web") boolean web);

    @GET("/api/reports/trips")
    @Headers("Accept: application/json")
    Call<List<Trip>> getTrip(@Query("deviceId") long deviceId, @Query("from") String from, @Query("to") String to);

    @GET("/api/reports/stops")
    @Headers("Accept: application/json")
    Call<List<Stops>> getStops(@Query("deviceId") long deviceId, @Query("from") String from, @Query("to") String to);

    /**
     * Retrofit repeats deviceId once per array element, so {1, 2} becomes deviceId=1&deviceId=2.
     */
    @GET("/api/reports/events")
    @Headers("Accept: application/json")
    Call<List<DeviceEvent>> getEvent(@Query("deviceId") long[] deviceId, @Query("from") String from, @Query("to") String to);

    @GET("/api/reports/summary")
    @Headers("Accept: application/json")
    Call<List<Summary>> getSummary(@Query("deviceId") long deviceId, @Query("from") String from, @Query("to") String to);

    @POST("/api/commands/send")
    Call<Command> sendCommand(@Body Command command);

    @GET("/api/reports/route")
    @Headers("Accept: application/json")
    Call<List<Route>> getRoute(@Query("deviceId") long deviceId, @Query("from") String from, @Query("to") String to);

    /**
     * With no leading slash, this path resolves against the base URL's path, while the others
     * start from the host root.
     */
    @GET("api/commands/types")
    Call<List<CommandType>> getCommandTypes(@Query("deviceId") long deviceId);

}
