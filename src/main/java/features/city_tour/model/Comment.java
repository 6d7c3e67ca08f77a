/*
 * Serializable data holder for one user comment on a business, with plain getters and setters and
 * no logic. Business carries a list of these, and BusinessActivity hands that list to
 * CommentsFragment.
 */
package features.city_tour.model;

import java.io.Serializable;

public class Comment implements Serializable {

    private int business_id;
    /**
     * Another Comment held inside this one, so comments can nest to any depth; because it is the
     * same Serializable class, the whole chain serializes with its parent. The setter stores the
     * given reference as is, and a null value ends the chain.
     */
    private Comment comment;
    private int comment_reply;
    /**
     * Timestamps are kept as plain strings; nothing here parses or validates them.
     */
    private String created_at;
    private int customer_id;
    private String customer_name;
    private boolean has_reply;
    private int id;
    private String j_time;
    /**
     * Integer status code, stored without any check on its range.
     */
    private int status;
    private String text;

    public Comment() {
    }

    public int getBusiness_id() {
        return business_id;
    }

    public Comment getComment() {
        return comment;
    }

    public int getComment_reply() {
        return comment_reply;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getCustomer_id() {
        return customer_id;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public int getId() {
        return id;
    }

    public String getJ_time() {
        return j_time;
    }

    public int getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    public boolean isHas_reply() {
        return has_reply;
    }

    public void setBusiness_id(int business_id) {
        this.business_id = business_id;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public void setComment_reply(int comment_reply) {
        this.comment_reply = comment_reply;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCustomer_id(int customer_id) {
        this.customer_id = customer_id;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public void setHas_reply(boolean has_reply) {
        this.has_reply = has_reply;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setJ_time(String j_time) {
        this.j_time = j_time;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setText(String text) {
        this.text = text;
    }
}
