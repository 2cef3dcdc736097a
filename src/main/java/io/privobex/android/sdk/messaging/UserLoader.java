/*
 * Keeps an in-memory, role-ordered cache of online chat users and answers requests for it, with
 * all cache access confined to one HandlerThread. The package-level methods only post Messages:
 * what 1 sets the message count, 2 requests online users, 3 carries add, update, remove or clear
 * in arg1, and 4 quits. UserHandler applies these in order. The first online request starts a
 * network fetch; mutations that arrive while it runs are queued and replayed once it succeeds, and
 * then waiting requests receive a snapshot. Supervisor and blocked lists bypass the cache and call
 * the endpoint every time.
 */
package io.privobex.android.sdk.messaging;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.util.SimpleArrayMap;
import android.util.SparseArray;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import com.jalderio.android.net.error.NetworkError;

import io.privobex.android.sdk.base.internal.Utils;
import io.privobex.android.sdk.messaging.http.MessagingEndpoint;
import io.privobex.android.sdk.messaging.user.UserType;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class UserLoader {

    private static final String TAG = UserLoader.class.getSimpleName();

    private MessagingEndpoint endpoint;
    private String chatId;
    private String chatKey;
    private String userToken;
    /**
     * True while an online fetch is in flight; while it is set, new online requests wait in
     * requestSources instead of starting another fetch.
     */
    private boolean loadingOnline = false;
    /**
     * Set after the first successful online fetch and cleared when a clear actually empties the
     * store; until it is set, cache mutations are not applied directly.
     */
    private boolean loaded = false;
    private UserHandler handler;
    private Utils.HandlerThreadExecutor executor;
    private UserStore store = new UserStore();

    /**
     * Holds users in four lists ordered managers, normal, guest, blocked, plus a label index over
     * all of them; only online users are stored. This ordering decides both which user is evicted
     * when the store grows past 220 and which users make the 200-entry snapshot.
     */
    private static class UserStore {

        private SparseArray<User> usersByLabel = new SparseArray<>();
        private List<User> managers = new ArrayList<>();
        private List<User> normalUsers = new ArrayList<>();
        private List<User> guestUsers = new ArrayList<>();
        private List<User> blockedUsers = new ArrayList<>();
        /**
         * Index order is priority order: snapshot walks it from 0 upward, and evictLowest walks it
         * from the end down.
         */
        private List<User>[] listsByPriority = new List[] { managers, normalUsers, guestUsers, blockedUsers };
        /**
         * Ranks the manager roles within the managers list, with lower values first; a role
         * missing from the map ranks after all four.
         */
        private SimpleArrayMap<Role, Integer> rolePriority = new SimpleArrayMap<>();
        /**
         * The chat's message count from setCount. clearAll does nothing without force once the
         * count reaches 4000, and removeByLabels does nothing once it passes 4000.
         */
        private int count;

        UserStore() {
            initRolePriority();
        }

        private void initRolePriority() {
            rolePriority.put(Role.GLOBAL_MANAGER, 0);
            rolePriority.put(Role.LOCAL_MANAGER, 1);
            rolePriority.put(Role.MASTER, 2);
            rolePriority.put(Role.MODERATOR, 3);
        }

        private void setCount(int count) {
            this.count = count;
        }

        private void addUsers(@NonNull User[] users) {
            for (User user : users) {
                addUser(user);
            }
        }

        /**
         * Returns false for a null user, an offline user, a user already present, or a role with
         * no list. Each successful insert grows the index by one, and a single eviction when it
         * exceeds 220 keeps it at 220: the 221st online user pushes out the last entry of the
         * lowest non-empty list.
         */
        private boolean addUser(User user) {
            boolean inserted = false;
            if (user != null && user.isOnline()) {
                if (insertSorted(user)) {
                    usersByLabel.put(user.getLabel(), user);
                    inserted = true;
                    if (usersByLabel.size() > 220) {
                        evictLowest();
                    }
                }
            }
            return inserted;
        }

        /**
         * Without force, nothing is cleared when count is 4000 or more, and false is returned; the
         * handler then keeps loaded true.
         */
        private boolean clearAll(boolean force) {
            boolean cleared = false;
            if (force || count < 4000) {
                usersByLabel.clear();
                for (List<User> list : listsByPriority) {
                    list.clear();
                }
                count = 0;
                cleared = true;
            }
            return cleared;
        }

        /**
         * A label with no stored user gives null, which removeUser ignores. Returns true whenever
         * count allows the pass, even if no label matched.
         */
        private boolean removeByLabels(@NonNull Integer[] labels) {
            boolean updated = false;
            if (count <= 4000) {
                for (Integer label : labels) {
                    removeUser(usersByLabel.get(label));
                }
                updated = true;
            }
            return updated;
        }

        /**
         * Normal and guest users are inserted at index 0, so the last entry of those lists is the
         * one stored longest; in managers the last entry is the lowest-ranked one.
         */
        private void evictLowest() {
            // delete one
            for (int i = listsByPriority.length - 1; i >= 0; i--) {
                List<User> list = listsByPriority[i];
                if (list.size() > 0) {
                    removeUser(list.get(list.size() - 1));
                    break;
                }
            }
        }

        /**
         * Each user is removed by label and re-added, so a role change moves it to the matching
         * list and position. An offline update removes the stored user, and addUser then refuses
         * it. The loop stops at the first user whose role maps to no list, and later entries are
         * left unapplied.
         */
        private void updateUsers(@NonNull User[] users) {
            for (User user : users) {
                List<User> list = listFor(user);
                if (list == null) {
                    break;
                }
                removeUser(usersByLabel.get(user.getLabel()));
                addUser(user);
            }
        }

        /**
         * Only managers is kept sorted: the user goes before the first entry whose rank is equal
         * or higher in value, or at the end. For example, with ranks [0, 2, 3] and a new MASTER
         * (2), i=0 fails and i=1 matches, so it lands at position 1, ahead of the existing MASTER.
         * Rank 3 inserted into [0, 2] reaches the last index and is appended. The other lists, and
         * an empty managers list, use position 0. contains relies on User.equals.
         */
        private boolean insertSorted(User user) {
            boolean inserted = false;
            List<User> list = listFor(user);
            if (list != null && !list.contains(user)) {
                int position = 0;
                for (int i = 0; list == managers && i < list.size(); i++) {
                    if (priorityOf(user) <= priorityOf(list.get(i))) {
                        position = i;
                        break;
                    }
                    else if (i == list.size() - 1) {
                        position = list.size();
                        break;
                    }
                }
                list.add(position, user);
                inserted = true;
            }
            return inserted;
        }

        private int priorityOf(User user) {
            Integer priority = rolePriority.get(user.getRole());
            return priority != null ? priority : rolePriority.size();
        }

        /**
         * Fills a new array with up to 200 users in priority order. Whole lists are taken while
         * they fit, then a prefix of the first list that does not fit, and later lists are
         * skipped. For example, 10 managers and 195 normal users give all 10 managers, the first
         * 190 normal users, and no guests.
         */
        private User[] snapshot() {
            List<User> users = new ArrayList<>();
            for (List<User> l : listsByPriority) {
                if (users.size() + l.size() <= 200) {
                    users.addAll(l);
                }
                else {
                    // copy till it reaches max
                    for (User user : l) {
                        if (users.size() < 200) {
                            users.add(user);
                        }
                        else {
                            break;
                        }
                    }
                    break;
                }
            }

            return users.toArray(new User[0]);
        }

        /**
         * Removes only online users, matching addUser, which never stores offline ones.
         */
        private void removeUser(User user) {
            if (user != null && user.isOnline()) {
                usersByLabel.remove(user.getLabel());
                List<User> list = listFor(user);
                if (list != null) {
                    list.remove(user);
                }
            }
        }

        /**
         * NORMAL is split by the guest flag; any role outside these cases yields null, which
         * callers treat as not storable.
         */
        private List<User> listFor(User user) {
            List<User> list = null;
            switch (user.getRole()) {
                case GLOBAL_MANAGER:
                case LOCAL_MANAGER:
                case MASTER:
                case MODERATOR:
                    list = managers;
                    break;
                case NORMAL:
                    list = user.isGuest() ? guestUsers : normalUsers;
                    break;
                case BLOCKED:
                    list = blockedUsers;
                    break;
            }
            return list;
        }
    }

    private class UserHandler extends Handler {

        /**
         * Tasks from online requests waiting for the first load; all of them are completed with
         * one shared snapshot or failed together.
         */
        private List<TaskCompletionSource<User[]>> requestSources = new ArrayList<>();
        /**
         * Copies of add, update and remove messages that arrived while the first fetch was
         * running.
         */
        private List<Message> pendingMessages = new ArrayList<>();
        private Looper looper;

        UserHandler(Looper looper) {
            super(looper);
            this.looper = looper;
        }

        private void failPending(@NonNull Exception e) {
            for (TaskCompletionSource<User[]> source : requestSources) {
                source.setException(e);
            }
            requestSources.clear();
        }

        /**
         * Completes waiting requests only once loaded, and all of them receive the same array.
         * Returns false before the first load, which tells the caller to fetch.
         */
        private boolean resolvePending() {
            boolean resolved = false;
            if (loaded) {
                User[] users = store.snapshot();
                for (TaskCompletionSource<User[]> source : requestSources) {
                    source.setResult(users);
                }
                requestSources.clear();
                resolved = true;
            }
            return resolved;
        }

        /**
         * Runs after loaded is set, so each replayed message takes the normal branch of
         * handleMessage and is applied in arrival order.
         */
        private void replayPending() {
            for (int i = 0; i < pendingMessages.size(); i++) {
                handleMessage(pendingMessages.get(i));
            }
            pendingMessages.clear();
        }

        @Override
        public void handleMessage(Message msg) {
            // Before the first successful load, a clear (arg1 3) is always dropped, and the other
            // mutations are dropped too when no fetch is running; a later fetch reloads the whole
            // list anyway.
            if (!loaded && msg.what == 3) {
                if (loadingOnline
                        && msg.arg1 != 3) {
                    // A copy is kept because the Looper recycles msg after dispatch, which would
                    // reset its fields before the replay.
                    Message copy = obtainMessage();
                    copy.what = msg.what;
                    copy.arg1 = msg.arg1;
                    copy.obj = msg.obj;
                    pendingMessages.add(copy);
                }
                // not loaded yet: keep insert/update/delete while loading, drop the rest
                super.handleMessage(msg);
            }
            else {
                switch (msg.what) {
                    case 1: // set count
                        store.setCount(msg.arg1);
                        break;
                    case 2: // request online users
                        TaskCompletionSource<User[]> source = (TaskCompletionSource<User[]>) msg.obj;
                        requestSources.add(source);
                        // wait for user list
                        if (!loadingOnline && !resolvePending()) {
                            loadingOnline = true;
                            fetchUsers(UserType.ONLINE_USER)
                                    .addOnSuccessListener(executor, new OnSuccessListener<User[]>() {
                                        @Override
                                        public void onSuccess(User[] users) {
                                            store.addUsers(users);
                                            loadingOnline = false;
                                            loaded = true;
                                            replayPending();
                                            resolvePending();
                                        }
                                    })
                                    .addOnFailureListener(executor, new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception e) {
                                            // loaded stays false, so the next online request
                                            // starts a fresh fetch.
                                            failPending(e);
                                            loadingOnline = false;
                                        }
                                    });
                        }
                        break;
                    case 3:
                        // insert, update, delete or clear
                        switch (msg.arg1) {
                            case 0:
                                store.addUsers((User[]) msg.obj);
                                break;
                            case 1:
                                store.updateUsers((User[]) msg.obj);
                                break;
                            case 2:
                                store.removeByLabels((Integer[]) msg.obj);
                                break;
                            case 3:
                                // This case is reached only when loaded is true. If the store was
                                // really cleared, loaded drops to false and the next online
                                // request refetches; otherwise the cached users stay in use.
                                loaded = !store.clearAll(false);
                                break;
                        }
                        break;
                    case 4: // quit
                        // Drops queued messages and waiting request tasks, which are left without
                        // a result, then quits the looper; messages sent after this are not
                        // delivered.
                        removeCallbacksAndMessages(null);
                        requestSources.clear();
                        store.clearAll(true);
                        looper.quit();
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        }
    }

    UserLoader(MessagingEndpoint endpoint) {
        this.endpoint = endpoint;
        // Each loader starts its own HandlerThread, which runs until a quit message is processed.
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        handler = new UserHandler(handlerThread.getLooper());
        executor = new Utils.HandlerThreadExecutor(handler);
    }

    /**
     * Completes its task from Retrofit's callbacks, not on the handler. It reads the chatId,
     * chatKey and userToken set by start, and passes 220 next to the status and role filters, the
     * same figure as the store cap.
     */
    private Task<User[]> fetchUsers(UserType userType) {
        TaskCompletionSource<User[]> source = new TaskCompletionSource<>();
        List<String> statuses = statusesFor(userType);
        List<Role> roles = rolesFor(userType);
        endpoint.getUsersByChat(chatKey, userToken, chatId, statuses,
                        roles, 220, 0)
                .enqueue(new Callback<MessagingEndpoint.UsersResponse>() {
                    @Override
                    public void onFailure(Call<MessagingEndpoint.UsersResponse> call, Throwable t) {
                        // NetworkError codes 6 and 7 become an InternalException and any other
                        // code becomes a NetworkException; both wrap the throwable.
                        switch (NetworkError.toErrorCode(call, t)) {
                            case 6:
                            case 7:
                                source.setException(new MessagingException.InternalException(t));
                                break;
                            default:
                                source.setException(new MessagingException.NetworkException(t));
                                break;
                        }
                    }

                    @Override
                    public void onResponse(Call<MessagingEndpoint.UsersResponse> call,
                            Response<MessagingEndpoint.UsersResponse> response) {
                        MessagingEndpoint.UsersResponse container = response.body();
                        // Each raw entry is turned into a User through UserBuilder. A non-2xx
                        // status, an empty body or a missing users array fails the task with a
                        // ServerException carrying the HTTP code.
                        if (response.isSuccessful()
                                && container != null
                                && container.users != null) {
                            int length = container.users.length;
                            User[] users = new User[length];
                            for (int i = 0; i < length; i++) {
                                users[i] = new User.UserBuilder(container.users[i]).build();
                            }
                            source.setResult(users);
                        }
                        else {
                            source.trySetException(new MessagingException.ServerException(response.code()));
                        }
                    }
                });
        return source.getTask();
    }

    private List<Role> rolesFor(UserType userType) {
        List<Role> roles = new ArrayList<>();
        switch (userType) {
            case ONLINE_USER:
                roles.add(Role.GLOBAL_MANAGER);
                roles.add(Role.LOCAL_MANAGER);
                roles.add(Role.MASTER);
                roles.add(Role.MODERATOR);
                roles.add(Role.NORMAL);
                roles.add(Role.BLOCKED);
                break;
            case SUPERVISOR:
                roles.add(Role.GLOBAL_MANAGER);
                roles.add(Role.LOCAL_MANAGER);
                roles.add(Role.MASTER);
                roles.add(Role.MODERATOR);
                break;
            case BLOCKED:
                roles.add(Role.BLOCKED);
                break;
        }
        return roles;
    }

    private List<String> statusesFor(UserType userType) {
        List<String> statuses = new ArrayList<>();
        switch (userType) {
            case ONLINE_USER:
                statuses.add("ACTIVE");
                break;
            case SUPERVISOR:
            case BLOCKED:
                statuses.add("PREACTIVE");
                statuses.add("ACTIVE");
                statuses.add("DELETED");
                break;
        }
        return statuses;
    }

    /**
     * Load users.
     * - For Supervisor or Blocked user, send a request every time.
     * - For Online user, wait until UserLoader loads online users and then response.
     *
     * @param userType User type to load.
     */
    Task<User[]> getUsers(UserType userType) {
        Task<User[]> task;
        switch (userType) {
            case ONLINE_USER:
                TaskCompletionSource<User[]> source = new TaskCompletionSource<>();
                Message msg = handler.obtainMessage();
                msg.what = 2;
                msg.obj = source;
                handler.sendMessage(msg);
                task = source.getTask();
                break;
            case SUPERVISOR:
            case BLOCKED:
                task = fetchUsers(userType);
                break;
            default:
                // Any other UserType gives an already-failed task instead of throwing.
                task = Tasks.forException(new IllegalArgumentException());
        }
        return task;
    }

    /**
     * Same as clearUsers, so it only takes effect after the first load and while count is below
     * 4000.
     */
    void reset() {
        clearUsers();
    }

    /**
     * The count is posted rather than stored directly, so it is applied on the handler thread in
     * order with the other messages.
     */
    void setCount(int count) {
        Message msg = handler.obtainMessage();
        msg.what = 1;
        msg.arg1 = count;
        handler.sendMessage(msg);
    }

    /**
     * The fields are assigned before the request because fetchUsers reads them, and setCount is
     * posted first so the count is in place before any clear or remove is handled. The returned
     * task is ignored: this call only starts the first fetch, and later online requests either
     * wait for it or read the cache it fills.
     */
    public void start(String chatId, String chatKey, String userToken, int messageCount) {
        this.chatId = chatId;
        this.chatKey = chatKey;
        this.userToken = userToken;
        setCount(messageCount);
        // asynchronously fetch users
        getUsers(UserType.ONLINE_USER);
    }

    /**
     * arg1 selects the store operation: 0 add, 1 update, 2 remove by label, 3 clear.
     */
    void addUsers(User[] users) {
        Message msg = handler.obtainMessage();
        msg.what = 3;
        msg.arg1 = 0;
        msg.obj = users;
        handler.sendMessage(msg);
    }

    void removeUserLabels(Integer[] userLabels) {
        Message msg = handler.obtainMessage();
        msg.what = 3;
        msg.arg1 = 2;
        msg.obj = userLabels;
        handler.sendMessage(msg);
    }

    /**
     * The quit message is handled in queue order: messages posted before it are processed first,
     * and only those still pending when it runs are removed.
     */
    void quit() {
        handler.sendEmptyMessage(4);
    }

    void updateUsers(User[] users) {
        Message msg = handler.obtainMessage();
        msg.what = 3;
        msg.arg1 = 1;
        msg.obj = users;
        handler.sendMessage(msg);
    }

    void clearUsers() {
        Message msg = handler.obtainMessage();
        msg.what = 3;
        msg.arg1 = 3;
        handler.sendMessage(msg);
    }
}
