/*
 * Declares one void call that loads new messages by id, limit and message type.
 */
package com.dramerio.model;

public interface ILoadMessageModel {
    void loadNewMessage(String load, String id, String limit, String msg_type);
}
