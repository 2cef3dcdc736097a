/*
 * Checked exception family for messaging calls, where callers tell failures apart by subclass. The
 * base constructor is package-private, so outside code can only build the public nested
 * subclasses. Each subclass fills message and cause differently, so getMessage may be null.
 */
package io.privobex.android.sdk.messaging;

/**
 * The errors of the messaging SDK.
 */
public class MessagingException extends Exception {

    /**
     * Only this package, including the nested classes below, can call this constructor.
     */
    MessagingException(String message, Throwable cause) {
        super(message, cause);
    }

    public static class InternalException extends MessagingException {
        public InternalException() {
            super(null, null);
        }

        public InternalException(String message) {
            super(message, null);
        }

        /**
         * Keeps the cause but leaves the message null, unlike RequestRejectedException, which
         * copies its cause's message.
         */
        public InternalException(Throwable cause) {
            super(null, cause);
        }
    }

    /**
     * Wraps the cause with a null message, so the detail is read from getCause.
     */
    public static class NetworkException extends MessagingException {
        public NetworkException(Throwable cause) {
            super(null, cause);
        }
    }

    public static class ServerException extends MessagingException {
        private final int code;

        /**
         * The code also becomes the message text: code 404 makes getMessage() return "404".
         */
        public ServerException(int code) {
            super(Integer.toString(code), null);
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public static class UnauthorizedException extends MessagingException {
        public UnauthorizedException() {
            super(null, null);
        }
    }

    public static class PermissionException extends MessagingException {
        public PermissionException() {
            super(null, null);
        }

        public PermissionException(String message) {
            super(message, null);
        }
    }

    public static class NotFoundException extends MessagingException {
        public NotFoundException(String message) {
            super(message, null);
        }
    }

    public static class ChatroomNameNotFoundException extends MessagingException {
        public ChatroomNameNotFoundException() {
            super(null, null);
        }

        public ChatroomNameNotFoundException(String message) {
            super(message, null);
        }
    }

    public static class RequestRejectedException extends MessagingException {
        public RequestRejectedException(Throwable cause) {
            // cause must not be null. Its message is read while the super arguments are evaluated,
            // so a null cause throws NullPointerException before construction.
            super(cause.getMessage(), cause);
        }
    }

    public static class TooManyRequestsException extends MessagingException {
        public TooManyRequestsException() {
            super(null, null);
        }
    }
}
