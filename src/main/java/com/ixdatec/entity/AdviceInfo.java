/*
 * Holds six text fields for a feedback entry and its reply. Times are kept as strings with no
 * parsing or format check, and nothing ties reply, reply_time and reply_person together, so any of
 * them can be set without the others.
 */
package com.ixdatec.entity;

public class AdviceInfo {

    private String feedback_problem;
    /**
     * feedback_time and reply_time are raw strings, so sorting or comparing them depends on
     * whatever format the source supplied.
     */
    private String feedback_time;
    private String reply;
    private String reply_time;
    private String contact;
    private String reply_person;

    public String getFeedback_problem() {
        return feedback_problem;
    }

    public void setFeedback_problem(String feedback_problem) {
        this.feedback_problem = feedback_problem;
    }

    public String getFeedback_time() {
        return feedback_time;
    }

    public void setFeedback_time(String feedback_time) {
        this.feedback_time = feedback_time;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getReply_time() {
        return reply_time;
    }

    public void setReply_time(String reply_time) {
        this.reply_time = reply_time;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getReply_person() {
        return reply_person;
    }

    public void setReply_person(String reply_person) {
        this.reply_person = reply_person;
    }
}
