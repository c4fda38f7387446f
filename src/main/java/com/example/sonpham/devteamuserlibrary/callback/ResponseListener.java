package com.example.sonpham.devteamuserlibrary.callback;

/**
 * Hears of a post to the campaign server: when it starts, and the server's raw reply.
 */
public interface ResponseListener {
    void onStart();

    void onResult(String result);
}
