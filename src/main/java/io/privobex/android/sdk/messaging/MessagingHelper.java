/*
 * Turns HTTP failures from the messaging endpoint into MessagingException subtypes, measures the
 * JSON size of request bodies, and parses server timestamps into epoch milliseconds. toException
 * reads the error body through parseErrorBody before choosing an exception by status code, while
 * toCallException handles calls that never produced a response. One static DateParser is shared by
 * all callers, and parseTimestamp synchronizes on the class because SimpleDateFormat keeps mutable
 * state while parsing.
 */
package io.privobex.android.sdk.messaging;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;

import com.jalderio.android.net.error.NetworkError;

import io.privobex.android.sdk.messaging.http.MessagingEndpoint;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

class MessagingHelper {

    private static final DateParser dateParser = new DateParser();

    /**
     * Serializes the body with a Moshi adapter for its runtime class and returns the length of the
     * resulting JSON string, counted in chars rather than encoded bytes; a new Moshi instance is
     * built on every call.
     */
    static <T> int jsonLength(T body) {
        Moshi moshi = new Moshi.Builder().build();
        JsonAdapter<T> adapter = moshi.adapter((Class<T>) body.getClass());
        return adapter.toJson(body).length();
    }

    static synchronized long parseTimestamp(String dateString) {
        return dateParser.parse(dateString);
    }

    /**
     * Hands out the shared parser itself, so calls made on it directly do not take the class lock
     * that parseTimestamp holds.
     */
    static DateParser getDateParser() {
        return dateParser;
    }

    /**
     * Read errors and JSON shape errors yield an empty ErrorResponse instead of propagating, so
     * callers usually only face a null code field; fromJson can still return null for a JSON null
     * body, which toException checks.
     */
    private static MessagingEndpoint.ErrorResponse parseErrorBody(ResponseBody errorBody) {
        Moshi moshi = new Moshi.Builder().build();
        MessagingEndpoint.ErrorResponse errorBodyEntity;
        try {
            errorBodyEntity = moshi.adapter(MessagingEndpoint.ErrorResponse.class).fromJson(errorBody.source());
        }
        catch (IOException|JsonDataException e) {
            e.printStackTrace();
            errorBodyEntity = new MessagingEndpoint.ErrorResponse();
        }

        return errorBodyEntity;
    }

    static Exception toCallException(Call call, Throwable t) {
        Exception ex;
        // NetworkError code 6 becomes an InterruptedIOException with the message canceled; every
        // other code is wrapped as a NetworkException carrying the original throwable.
        switch (NetworkError.toErrorCode(call, t)) {
            case 6:
                ex = new InterruptedIOException("canceled");
                break;
            default:
                ex = new MessagingException.NetworkException(t);
                break;
        }
        return ex;
    }

    static Exception toException(Response response) {
        int code = response.code();
        MessagingEndpoint.ErrorResponse errorBody = parseErrorBody(response.errorBody());
        // The body is checked before the status. With no readable error code, statuses other than
        // 429 and 500-505 give "Unknown error".
        if ((errorBody == null || errorBody.code == null) && code != 429 && (code < 500 || code > 505)) {
            return new MessagingException.InternalException("Unknown error");
        }

        // 429 and 500-505 return without reading errorBody, which is why the check above lets them
        // through with no code. 401, 403, 404 and 409 map to a specific exception only when the
        // body code matches; otherwise they break to the generic InternalException at the end. For
        // example, 404 with EntityNotFoundError gives a NotFoundException carrying the server
        // message, and 404 with any other code gives InternalException().
        switch (code) {
            case 400:
                return new MessagingException.InternalException(Integer.toString(code));
            case 401:
                if (errorBody.code.equals("UnauthorizedError")) {
                    return new MessagingException.UnauthorizedException();
                }
                break;
            case 403:
                if (errorBody.code.equals("PermissionViolationError")) {
                    return new MessagingException.PermissionException();
                }
                break;
            case 404:
                if (errorBody.code.equals("EntityNotFoundError")) {
                    return new MessagingException.NotFoundException(errorBody.message);
                }
                break;
            case 409:
                if (errorBody.code.equals("DuplicateEntityError")
                        || errorBody.code.equals("InvalidRequestError")) {
                    return new MessagingException.InternalException(Integer.toString(code));
                }
                break;
            case 429:
                return new MessagingException.TooManyRequestsException();
            case 500:
            case 501:
            case 502:
            case 503:
            case 504:
            case 505:
                return new MessagingException.ServerException(code);
            default:
                return new MessagingException.InternalException();
        }
        return new MessagingException.InternalException();
    }

    static class DateParser {

        private final SimpleDateFormat format;

        DateParser() {
            // Matches millisecond timestamps with no zone field and reads them as UTC;
            // DateFormat.parse(String) stops after the pattern, so text trailing the milliseconds
            // is not rejected.
            format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        /**
         * Returns 0 when the text does not match, after printing the stack trace, so callers
         * cannot tell a bad string from epoch zero.
         */
        long parse(String dateString) {
            long timestamp = 0;
            try {
                timestamp = format.parse(dateString).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return timestamp;
        }
    }
}
