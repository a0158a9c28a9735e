package com.mimevo.pros.models;

/**
 * Gson model of the Pros create_task_via_vendor reply (a booking request sent to the vendor).
 */
public class CreateTaskData {
}
