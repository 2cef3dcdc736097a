/*
 * Retrofit declaration of the messaging REST calls, plus the plain public-field classes that carry
 * their JSON. Read and delete calls on one chat send the user token as a header. POST and PUT
 * calls instead put it in the request body, next to chatId. A call typed ResponseBody leaves its
 * body unparsed. The response classes hold server data that the package's own types, such as
 * ChatroomInfo and ChatMetadata, copy from.
 */
package io.privobex.android.sdk.messaging.http;

import android.support.v4.util.SimpleArrayMap;

import io.privobex.android.sdk.messaging.Role;
import io.privobex.android.sdk.messaging.Sticker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The messaging REST API. Every call carries the API token; calls on a joined chat also carry the
 * user token that the join returned.
 */
public interface MessagingEndpoint {

    /**
     * These are header names, not token values. AuthInterceptor reads the same API_TOKEN name back
     * from responses.
     */
    String API_TOKEN = "X-Api-Token";
    String USER_TOKEN = "X-User-Token";

    /**
     * channel and accountId go out as query parameters, and Retrofit omits either one when it is
     * null, as it also does for a null header.
     */
    @GET("chats/profile")
    Call<ChatProfile> getChatProfileByChannel(@Header(API_TOKEN) String apiToken,
            @Query("channel") String channel, @Query("accountId") String accountId);

    /**
     * The body is returned unparsed, and whoever runs the call must close it to free the
     * connection.
     */
    @POST("chats/personal")
    Call<ResponseBody> createPersonalChat(@Header(API_TOKEN) String apiToken, @Body PersonalChatRequest request);

    @POST("chats/users")
    Call<AddUsersResponse> addUsersToChat(@Header(API_TOKEN) String apiToken, @Body AddUsersRequest request);

    /**
     * Each label becomes its own query parameter, so labels [3, 7] give label=3&label=7.
     */
    @DELETE("chats/{chatId}/users")
    Call<ResponseBody> removeUsersFromChat(@Header(API_TOKEN) String apiToken, @Header(USER_TOKEN) String userToken,
            @Path("chatId") String chatId, @Query("label") List<Integer> labels);

    @PUT("chats/users")
    Call<ResponseBody> updateUser(@Header(API_TOKEN) String apiToken, @Body UpdateUsersRequest request);

    /**
     * Block and revive share UserLabelsRequest and differ only in their path.
     */
    @POST("chats/users/block")
    Call<ResponseBody> blockUsersInChat(@Header(API_TOKEN) String apiToken, @Body UserLabelsRequest request);

    @POST("chats/users/revive")
    Call<ResponseBody> reviveUsersInChat(@Header(API_TOKEN) String apiToken, @Body UserLabelsRequest request);

    /**
     * Here limit comes before offset, the reverse of the messages and aggregated calls. Both are
     * ints, so swapped arguments still compile. The ints are always sent, a null status or role
     * list is omitted, and each role is written through its string conversion.
     */
    @GET("chats/{chatId}/users")
    Call<UsersResponse> getUsersByChat(@Header(API_TOKEN) String apiToken, @Header(USER_TOKEN) String userToken,
            @Path("chatId") String chatId, @Query("status") List<String> statuses, @Query("role") List<Role> roles,
            @Query("limit") int limit, @Query("offset") int offset);

    @POST("chats/messages")
    Call<ResponseBody> addUserMessageToChat(@Header(API_TOKEN) String apiToken, @Body AddMessageRequest request);

    /**
     * offset and limit are always sent. oldestDate and latestDate are boxed, so null leaves that
     * bound out, and order and type are likewise dropped when null.
     */
    @GET("chats/{chatId}/messages")
    Call<MessagesResponse> getMessagesByChat(@Header(API_TOKEN) String apiToken, @Header(USER_TOKEN) String userToken,
            @Path("chatId") String chatId, @Query("offset") int offset, @Query("limit") int limit,
            @Query("oldest") Long oldestDate, @Query("latest") Long latestDate, @Query("order") String order,
            @Query("type") String type);

    /**
     * Uses the same paging and date rules as getMessagesByChat, without the type filter.
     */
    @GET("chats/{chatId}/aggregated")
    Call<AggregatedDataResponse> getAggregatedDataByChat(@Header(API_TOKEN) String apiToken,
            @Header(USER_TOKEN) String userToken, @Path("chatId") String chatId, @Query("offset") int offset,
            @Query("limit") int limit, @Query("oldest") Long oldestDate, @Query("latest") Long latestDate,
            @Query("order") String order);

    @DELETE("chats/{chatId}/messages/{messageId}")
    Call<ResponseBody> removeMessageFromChat(@Header(API_TOKEN) String apiToken, @Header(USER_TOKEN) String userToken,
            @Path("chatId") String chatId, @Path("messageId") String messageId);

    @POST("chats/pin")
    Call<ResponseBody> pinMessage(@Header(API_TOKEN) String apiToken, @Body PinMessageRequest request);

    /**
     * Takes no message id, so the request names only the chat.
     */
    @DELETE("chats/{chatId}/pin")
    Call<ResponseBody> unpinMessage(@Header(API_TOKEN) String apiToken, @Header(USER_TOKEN) String userToken,
            @Path("chatId") String chatId);

    /**
     * Each key becomes a repeated key parameter, and a null list sends none.
     */
    @GET("chats/{chatId}/metadata")
    Call<MetadataResponse> getMetadata(@Header(API_TOKEN) String apiToken, @Header(USER_TOKEN) String userToken,
            @Path("chatId") String chatId, @Query("key") List<String> keys);

    @POST("chats/metadata")
    Call<ResponseBody> setMetadata(@Header(API_TOKEN) String apiToken, @Body SetMetadataRequest request);

    class ErrorResponse {
        public String code;
        public String message;
    }

    class SocketInfo {
        public String host;
        public String path;
        public String query;
    }

    class ChatUser {
        public String userId;
        public String name;
        public String avatar;
        public String role;
        /**
         * Boxed, so a user without a label reads as null rather than 0.
         */
        public Integer label;
        public String status;
    }

    /**
     * createdDate is kept as unparsed text, and value as an untyped Object.
     */
    class Message2 {
        public String id;
        public String text;
        public Object value;
        public String status;
        public String createdDate;
        public ChatUser creator;
    }

    class StickerSet {
        public String mainImage;
        public Map<String, String> stickers;
    }

    /**
     * ChatroomInfo reads id, name, inputInterval, chatWriteMode and the two counts from this
     * profile.
     */
    class ChatProfile {
        public String id;
        public String name;
        public int inputInterval;
        public String chatWriteMode;
        public int guestCount;
        public int memberCount;
        public Message2 pinnedMsg;
        public List<Map<String, Object>> aggregated;
        public List<StickerSet> stickers;

        /** Every sticker key of every set, with its image URL. */
        public SimpleArrayMap<String, String> getStickerMap() {
            // Flattens all sets into one map, where a key found in two sets keeps the later set's
            // URL: sets {a: u1, b: u2} then {b: u3} give a→u1 and b→u3. A set whose stickers map
            // is null throws NullPointerException.
            SimpleArrayMap<String, String> map = new SimpleArrayMap<>();
            for (StickerSet set : getStickerSets()) {
                for (Map.Entry<String, String> entry : set.stickers.entrySet()) {
                    map.put(entry.getKey(), entry.getValue());
                }
            }
            return map;
        }

        /**
         * Makes one Sticker per set, in list order. Each Sticker shares its set's map, and a null
         * map passes through as null.
         */
        public List<Sticker> getStickerSuite() {
            List<Sticker> suites = new ArrayList<>();
            for (StickerSet set : getStickerSets()) {
                suites.add(new Sticker(set.mainImage, set.stickers));
            }
            return suites;
        }

        /**
         * A missing list reads as a fresh empty one, never stored, so both callers return empty
         * results instead of failing.
         */
        private List<StickerSet> getStickerSets() {
            return stickers != null ? stickers : new ArrayList<StickerSet>();
        }
    }

    class PersonalChatRequest {
        public String name;
        public String accountId;

        public PersonalChatRequest(String name, String accountId) {
            this.name = name;
            this.accountId = accountId;
        }
    }

    class AddUsersRequest {
        public String chatId;
        public String userToken;
        public String userName;

        public AddUsersRequest(String chatId, String userToken, String userName) {
            this.chatId = chatId;
            this.userToken = userToken;
            this.userName = userName;
        }
    }

    /**
     * userMetas pairs each issued user token with a label, and socket gives host, path and query
     * as separate strings.
     */
    class AddUsersResponse {
        public UserMeta[] userMetas;
        public ChatUser userModel;
        public SocketInfo socket;

        public static class UserMeta {
            public String userToken;
            public Integer label;
        }
    }

    /**
     * Each constructor fills a different subset of fields: label with name, label with role, or
     * accountId, memberId and role. All other fields stay null.
     */
    class UserTarget {
        public Integer label;
        public String name;
        public Role role;
        public String accountId;
        public String memberId;

        public UserTarget(Integer label, String name) {
            this.label = label;
            this.name = name;
        }

        public UserTarget(Integer label, Role role) {
            this.label = label;
            this.role = role;
        }

        public UserTarget(String accountId, String memberId, Role role) {
            this.accountId = accountId;
            this.memberId = memberId;
            this.role = role;
        }
    }

    /**
     * The acting user's token travels in the body with chatId, beside the target list.
     */
    class UpdateUsersRequest {
        public String chatId;
        public String userToken;
        public List<UserTarget> users;

        public UpdateUsersRequest(String chatId, String userToken, List<UserTarget> users) {
            this.chatId = chatId;
            this.userToken = userToken;
            this.users = users;
        }
    }

    class UserLabelsRequest {
        public String chatId;
        public String userToken;
        public List<Integer> labels;

        public UserLabelsRequest(String chatId, String userToken, List<Integer> labels) {
            this.chatId = chatId;
            this.userToken = userToken;
            this.labels = labels;
        }
    }

    class UsersResponse {
        public ChatUser[] users;
    }

    /**
     * content is an untyped Object serialized as the caller passes it, with type sent beside it as
     * a string.
     */
    class AddMessageRequest {
        public String chatId;
        public String userToken;
        public String type;
        public Object content;

        public AddMessageRequest(String chatId, String userToken, String type, Object content) {
            this.chatId = chatId;
            this.userToken = userToken;
            this.type = type;
            this.content = content;
        }
    }

    class MessagesResponse {
        public Message2[] messages;
    }

    /**
     * The aggregated items sit in a field named messages. Each item's createdDate is text, and its
     * entries are untyped maps.
     */
    class AggregatedDataResponse {
        public AggregatedItem[] messages;

        public static class AggregatedItem {
            public String createdDate;
            public List<Map<String, Object>> aggregated;
        }
    }

    class PinMessageRequest {
        public String chatId;
        public String userToken;
        public String messageId;

        public PinMessageRequest(String chatId, String userToken, String messageId) {
            this.chatId = chatId;
            this.userToken = userToken;
            this.messageId = messageId;
        }
    }

    class MetadataResponse {
        public MetadataItem[] metadata;

        /**
         * isPublic is read through isPublicMeta, and ChatMetadata drops it when it copies key and
         * value.
         */
        public static class MetadataItem {
            public String key;
            public Object value;
            public boolean isPublic;

            public boolean isPublicMeta() {
                return isPublic;
            }
        }
    }

    /**
     * isPublic is a primitive, so it is always sent and has no unset state.
     */
    class SetMetadataRequest {
        public String chatId;
        public String userToken;
        public String key;
        public Object value;
        public boolean isPublic;

        public SetMetadataRequest(String chatId, String userToken, String key, Object value, boolean isPublic) {
            this.chatId = chatId;
            this.userToken = userToken;
            this.key = key;
            this.value = value;
            this.isPublic = isPublic;
        }
    }
}
