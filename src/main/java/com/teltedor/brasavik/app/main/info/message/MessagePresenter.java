/*
 * Sends message list, delete and mark-read requests through its own Volley queue and reports the
 * parsed results to a MessageContract.View. Each kind of request keeps its latest Request, so a
 * new call cancels the previous one. The delete and read calls store the list row they concern,
 * for the view to read back after success. Callbacks use type 1 for the list, 2 for delete and 3
 * for read. A reply that fails to parse, a server code other than "10000" and a network failure
 * all become onActionError. onActivityStop stops the queue, and the next request restarts it.
 */
package com.teltedor.brasavik.app.main.info.message;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.entity.HttpResponse;
import com.teltedor.brasavik.entity.MessageInfo;
import com.teltedor.brasavik.util.ApiRequests;
import com.teltedor.brasavik.util.ResponseParser;

import java.util.List;

public class MessagePresenter implements MessageContract.Presenter {

    private Context context;
    private RequestQueue requestQueue;
    private MessageContract.View view;

    /**
     * Sent with both the list request and the mark-read request.
     */
    private final int messageType = 2;
    /**
     * Read position meaning no list row; a mark-read with this position reports nothing to the
     * view.
     */
    private final int noPosition = -1;
    private final int pageSize = 20;

    /**
     * Row of the pending delete, read back through getPosition after success.
     */
    private int position;
    private Request listRequest;
    private Request deleteRequest;
    private Request readRequest;
    private int readPosition;
    /**
     * Set by onActivityStop, so that restartQueue starts the queue again only after it was
     * stopped.
     */
    private boolean queueStopped;

    public MessagePresenter(Context context, MessageContract.View view) {
        this.view = view;
        this.context = context;
        // The second argument caps the queue's disk cache at 50 MiB (50 * 1024 * 1024 bytes).
        requestQueue = Volley.newRequestQueue(context, 50 * 1024 * 1024);
    }

    @Override public void onActivityStop() {
        requestQueue.stop();
        queueStopped = true;
    }

    private void restartQueue() {
        if (queueStopped) {
            requestQueue.start();
            queueStopped = false;
        }
    }

    public void loadMessages(int offset) {
        if (listRequest != null) {
            listRequest.cancel();
            listRequest = null;
        }

        // A fresh first page replaces the list, so pending delete and read requests are cancelled
        // rather than applied to rows of the old list.
        if (offset == 0) {
            if (deleteRequest != null) {
                deleteRequest.cancel();
                deleteRequest = null;
            }
            if (readRequest != null) {
                readRequest.cancel();
                readRequest = null;
            }
        }

        listRequest = ApiRequests.getOwnMessages(offset, pageSize, messageType, -1, new Response.Listener() {
            @Override public void onResponse(final Object response) {
                handleResponse((String) response);
            }

            private void handleResponse(String raw) {
                HttpResponse<List<MessageInfo>>  response = ResponseParser.parseMessages(raw);
                if (response == null) {
                    // State 2 goes with parse and server errors and state 3 with network errors;
                    // the view passes it to updateState.
                    view.onActionError((short) 1, context.getString(R.string.common_service_error), (short) 2);
                    return;
                }

                if (!"10000".equals(response.getCode())) {
                    view.onActionError((short) 1, response.getMsg(), (short) 2);
                } else {
                    // An empty page is reported as an error with the no-more-data message: for
                    // example, a load-more at offset 40 when only 40 messages exist.
                    if (response.getData() == null || response.getData().size() == 0) {
                        view.onActionError((short) 1, context.getString(R.string.message_not_more_data), (short) 2);
                    } else {
                        view.showMessages(response.getData());
                        view.onActionSuccess((short) 1);
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override public void onErrorResponse(VolleyError error) {
                view.onActionError((short) 1, context.getString(R.string.common_network_error), (short) 3);
            }
        });

        // The queue is restarted before the request is added, so a request made after
        // onActivityStop is still sent.
        if (listRequest != null) {
            restartQueue();
            requestQueue.add(listRequest);
        }
    }

    public void deleteMessage(String id, int pos) {
        if (deleteRequest != null) {
            deleteRequest.cancel();
            deleteRequest = null;
        }

        // Stored before sending, so the view can remove the right row when success arrives.
        position = pos;
        deleteRequest = ApiRequests.deleteMessage(id, new Response.Listener() {
            @Override public void onResponse(final Object response) {
                handleResponse((String) response);
            }

            private void handleResponse(String raw) {
                HttpResponse<Object> response = ResponseParser.parseStatus(raw);
                if (response == null) {
                    view.onActionError((short) 2, context.getString(R.string.common_service_error), (short) 2);
                    return;
                }
                if ("10000".equals(response.getCode())) {
                    view.onActionSuccess((short) 2);
                } else {
                    view.onActionError((short) 2, response.getMsg(), (short) 2);
                }
            }
        }, new Response.ErrorListener() {
            @Override public void onErrorResponse(VolleyError error) {
                view.onActionError((short) 2, context.getString(R.string.common_network_error), (short) 3);
            }
        });

        if (deleteRequest != null) {
            restartQueue();
            requestQueue.add(deleteRequest);
        }
    }

    public int getPosition() {
        return position;
    }

    public void markRead(String id, int pos) {
        // Only a request tied to a row is cancelled. A link-tap read with noPosition is left to
        // finish, so the server still records it.
        if (readRequest != null && readPosition != noPosition) {
            readRequest.cancel();
            readRequest = null;
        }
        readPosition = pos;
        readRequest = ApiRequests.readMessage(id, messageType, new Response.Listener() {
            @Override public void onResponse(final Object response) {
                handleResponse((String) response);
            }

            private void handleResponse(String raw) {
                // A link-tap read gives the view no feedback, because no row waits for its result.
                if (pos == noPosition) {
                    return;
                }
                HttpResponse<Object> response = ResponseParser.parseStatus(raw);
                if (response == null) {
                    view.onActionError((short) 3, context.getString(R.string.common_service_error), (short) 2);
                    return;
                }
                if ("10000".equals(response.getCode())) {
                    view.onActionSuccess((short) 3);
                } else {
                    view.onActionError((short) 3, response.getMsg(), (short) 2);
                }
            }
        }, new Response.ErrorListener() {
            @Override public void onErrorResponse(VolleyError error) {
                if (pos == noPosition) {
                    return;
                }
                view.onActionError((short) 3, context.getString(R.string.common_network_error), (short) 3);
            }
        });

        if (readRequest != null) {
            restartQueue();
            requestQueue.add(readRequest);
        }
    }

    public int getReadPosition() {
        return readPosition;
    }
}
