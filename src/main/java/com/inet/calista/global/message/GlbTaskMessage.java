/*
 * Carries one task's details as a serializable message on top of BaseMessage: its text, timing,
 * priority, creator, organization, assignee, application and a query string. Each field is read
 * and written only through a matching getter and setter with no checks, so a sender fills in what
 * it needs and a reader gets the values exactly as set.
 */
package com.inet.calista.global.message;

import com.inet.calista.common.message.BaseMessage;

public class GlbTaskMessage extends BaseMessage {

	/**
	 * Pins the serialization identity, so instances written under a different value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 4288637872593317986L;
	
	protected String name;
	protected String desc;
    /**
     * Defaults to the construction time in epoch milliseconds, so a message never given a date
     * still records when it was built; startDate and deadline stay 0 until set.
     */
    protected long assignedDate = System.currentTimeMillis();
    protected long startDate;
    protected long deadline;
    protected int priority = 0;
    protected String note;
    
    /**
     * Unlike the protected fields above, these are private, so subclasses can reach them only
     * through the accessors.
     */
    private String creatorUname;
    private String creatorName;
    private String orgCode;
    private String assigneeUname;
    private String application;
    private String queryStr;
    
    public GlbTaskMessage() {
    }
    
	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

	public long getAssignedDate() {
		return assignedDate;
	}

	public long getStartDate() {
		return startDate;
	}

	public long getDeadline() {
		return deadline;
	}

	public int getPriority() {
		return priority;
	}

	public String getNote() {
		return note;
	}

	public String getCreatorUname() {
		return creatorUname;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public String getAssigneeUname() {
		return assigneeUname;
	}

	public String getApplication() {
		return application;
	}

	public String getQueryStr() {
		return queryStr;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setAssignedDate(long assignedDate) {
		this.assignedDate = assignedDate;
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	public void setDeadline(long deadline) {
		this.deadline = deadline;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setCreatorUname(String creatorUname) {
		this.creatorUname = creatorUname;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public void setAssigneeUname(String assigneeUname) {
		this.assigneeUname = assigneeUname;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public void setQueryStr(String queryStr) {
		this.queryStr = queryStr;
	};
    
}
