/*
 * Turns three asynchronous chat SDK tasks into Flowables for an RxJava chain: creating the
 * manager, connecting to a room as a guest, and fetching recent messages. Each runs its task when
 * subscribed, then emits one value and completes on success. On failure it writes a debug log
 * entry and emits nothing. The calls form an order: initManager yields the ChatroomHolder that
 * joinChatroom connects and passes on, and loadMessages queries that same holder.
 */
package com.torlanix.module.promotion.ui.v2.chatroom;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.privobex.android.sdk.base.identity.Identity;
import io.privobex.android.sdk.messaging.ChatroomManager;
import io.privobex.android.sdk.messaging.Message;
import io.privobex.android.sdk.messaging.message.MessageRequest;

public class ChatroomRepository {

    /**
     * Every subscription starts a fresh ChatroomManager.initialize task; no manager is cached
     * here.
     */
    public Flowable<ChatroomHolder> initManager() {
        return Observable.create(new ObservableOnSubscribe<ChatroomHolder>() {
            @Override
            public void subscribe(final ObservableEmitter<ChatroomHolder> emitter) throws Exception {

                ChatroomManager.initialize()
                        .addOnSuccessListener(new OnSuccessListener<ChatroomManager>() {
                            @Override
                            public void onSuccess(ChatroomManager chatroomManager) {
                                // Emitting and then completing lets the downstream flatMap
                                // subscribe to the next step exactly once.
                                emitter.onNext(new ChatroomHolder(chatroomManager));
                                emitter.onComplete();
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                // Logs under the tag "ChatRoomAdapter"; the emitter is left
                                // neither completed nor errored on this path.
                                Log.d("ChatRoomAdapter", "" + e.getStackTrace());
                            }
                        });
            }
        }).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * Connects the held manager to chatroomId using Identity.GUEST, then re-emits the same holder
     * so the next step gets the connected manager.
     */
    public Flowable<ChatroomHolder> joinChatroom(final ChatroomHolder holder, final String chatroomId) {
        return Observable.create(new ObservableOnSubscribe<ChatroomHolder>() {
            @Override
            public void subscribe(final ObservableEmitter<ChatroomHolder> emitter) throws Exception {

                holder.getManager().connect(chatroomId, Identity.GUEST, false)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                emitter.onNext(holder);
                                emitter.onComplete();
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                Log.d("ChatRoomAdapter", "" + e.getStackTrace());
                            }
                        });
            }
        }).toFlowable(BackpressureStrategy.BUFFER);
    }

    public Flowable<MessageHistory> loadMessages(final ChatroomHolder holder) {
        return Observable.create(new ObservableOnSubscribe<MessageHistory>() {
            @Override
            public void subscribe(final ObservableEmitter<MessageHistory> emitter) throws Exception {
                // Asks for page 1 with up to 100 messages per page, with latestDate set to the
                // current time in milliseconds.
                MessageRequest request = new MessageRequest.Builder()
                        .latestDate(System.currentTimeMillis())
                        .page(1)
                        .perPage(100)
                        .build();
                holder.getManager().getMessages(request).addOnCompleteListener(new OnCompleteListener<Message[]>() {
                    @Override
                    public void onComplete(@NonNull Task<Message[]> task) {
                        if (task.isSuccessful()) {
                            Message[] messagesArray = task.getResult();
                            // MessageHistory reverses the array order while converting it.
                            MessageHistory messageHistory = new MessageHistory(messagesArray);
                            emitter.onNext(messageHistory);
                            emitter.onComplete();
                        } else {
                            // On failure only the task's exception is logged, and nothing is
                            // emitted.
                            Log.d("ChatRoomAdapter", "" + task.getException().getStackTrace());
                        }
                    }
                });
            }
        }).toFlowable(BackpressureStrategy.BUFFER);
    }

}
