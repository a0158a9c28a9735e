package com.mimevo.pros.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the Pros create_task_via_vendor reply (a booking request sent to the vendor): the
 * job made for it and the vendor (customer account) it is booked under.
 */
public class CreateTaskData {

	@Expose
	@SerializedName("flag")
	private Integer flag;

	@Expose
	@SerializedName("message")
	private String message;

	/**
	 * The int fields read 0 when the reply lacks them, while flag reads null.
	 */
	@Expose
	@SerializedName("job_id")
	private int jobId;

	@Expose
	@SerializedName("vendor_id")
	private int vendorId;

	public Integer getFlag() {
		return flag;
	}

	public String getMessage() {
		return message;
	}

	public int getJobId() {
		return jobId;
	}

	public int getVendorId() {
		return vendorId;
	}
}
