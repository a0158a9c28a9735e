/*
 * Keeps a fixed catalogue of three categories and five priced services, plus each user's jobs in
 * memory keyed by phone, and routes the /pros paths through one synchronized answer method.
 * Booking looks up the service by product_id and requires a non-blank address and a yyyy-MM-dd
 * HH:mm:ss time later than now. It numbers jobs from 5001, gives one vendor id per phone and
 * stores the job as UPCOMING. Order history lists all of a user's jobs or only the one job_id
 * names. Cancel moves only an UPCOMING job to CANCEL, so a second cancel of the same job is
 * refused.
 */
package stubs.server;

import com.google.gson.JsonArray;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.server.ApiStandInServer.Reply;
import stubs.server.ApiStandInServer.Request;
import stubs.server.ApiStandInServer.User;

/**
 * STAND-IN (part of the API stand-in) for the Pros (home services) server under /pros: the
 * catalogue's categories (/get_app_catalogue), the services of a category with their prices
 * (/get_products_for_category), and each user's jobs: booking one at an address and a future time
 * (/create_task_via_vendor), reading one by job_id (/order_history) and cancelling one while it is
 * upcoming (/cancel_booking).
 */
public class ProsArea implements ApiStandInServer.Area {

	/** Job statuses as the app reads them (ProsOrderStatus). */
	static final int UPCOMING = 0, CANCEL = 9;
	private static final int PAYMENT_CASH = 1;

	/** A service of a category. */
	static class Service {
		final int productId, categoryId;
		final String name, description;
		final double price;

		Service(int productId, int categoryId, String name, String description, double price) {
			this.productId = productId;
			this.categoryId = categoryId;
			this.name = name;
			this.description = description;
			this.price = price;
		}
	}

	/** A booked job. */
	static class Job {
		final int jobId, vendorId;
		final Service service;
		final String address, datetime, description;
		final int paymentMode;
		int status = UPCOMING;

		Job(int jobId, int vendorId, Service service, String address, String datetime, String description, int paymentMode) {
			this.jobId = jobId;
			this.vendorId = vendorId;
			this.service = service;
			this.address = address;
			this.datetime = datetime;
			this.description = description;
			this.paymentMode = paymentMode;
		}
	}

	/** Categories: id to name and description. */
	private final Map<Integer, String[]> categories = new LinkedHashMap<>();
	private final List<Service> services = new ArrayList<>();
	/** Jobs and vendor ids by the user's phone. */
	private final Map<String, List<Job>> jobs = new HashMap<>();
	private final Map<String, Integer> vendorIds = new HashMap<>();
	private int nextJobId = 5001;

	public ProsArea() {
		categories.put(1, new String[]{"Home Cleaning", "Deep cleaning of homes and kitchens"});
		categories.put(2, new String[]{"Appliance Repair", "AC, fridge and washing machine repairs"});
		categories.put(3, new String[]{"Plumbing", "Leaks, taps and fittings"});
		services.add(new Service(101, 1, "Kitchen deep clean", "Chimney, tiles, cabinets and sink", 1499));
		services.add(new Service(102, 1, "Bathroom cleaning", "Tiles, fittings and floor", 599));
		services.add(new Service(201, 2, "AC service", "Filter and coil cleaning, gas check", 499));
		services.add(new Service(202, 2, "Washing machine repair", "Inspection; parts are extra", 399));
		services.add(new Service(301, 3, "Tap repair", "Leaking or jammed taps", 199));
	}

	/** The user's jobs, oldest first, as field name to value. */
	public synchronized List<Map<String, String>> jobs(String phone) {
		List<Map<String, String>> list = new ArrayList<>();
		for (Job job : userJobs(phone)) {
			Map<String, String> fields = new LinkedHashMap<>();
			fields.put("job_id", String.valueOf(job.jobId));
			fields.put("service", job.service.name);
			fields.put("address", job.address);
			fields.put("datetime", job.datetime);
			fields.put("description", job.description);
			fields.put("status", job.status == CANCEL ? "cancelled" : "upcoming");
			list.add(fields);
		}
		return list;
	}

	@Override
	public synchronized Reply answer(Request request, User user) {
		switch (request.path) {
			case "/pros/get_app_catalogue":
				return catalogue();
			case "/pros/get_products_for_category":
				return servicesOf(request.get("parent_category_id"));
			case "/pros/create_task_via_vendor":
				return createTask(request, user);
			case "/pros/order_history":
				return orderHistory(request, user);
			case "/pros/cancel_booking":
				return cancel(request, user);
			default:
				return null;
		}
	}

	private static Reply error(String message) {
		return new Reply().put("flag", ApiStandInServer.SHOW_ERROR_MESSAGE).put("message", message);
	}

	private Reply catalogue() {
		JsonArray data = new JsonArray();
		for (Map.Entry<Integer, String[]> category : categories.entrySet()) {
			data.add(new Reply().put("parent_category_id", category.getKey()).put("name", category.getValue()[0])
					.put("description", category.getValue()[1]).put("image_url", "").json);
		}
		return new Reply().put("flag", ApiStandInServer.ACTION_COMPLETE).put("data", data);
	}

	private Reply servicesOf(String categoryId) {
		if (categoryId == null || !categories.containsKey(Integer.valueOf(categoryId))) {
			return error("No such category");
		}
		JsonArray data = new JsonArray();
		for (Service service : services) {
			if (service.categoryId == Integer.parseInt(categoryId)) {
				data.add(new Reply().put("product_id", service.productId).put("parent_category_id", service.categoryId)
						.put("name", service.name).put("description", service.description).put("price", service.price)
						.put("image_url", "").json);
			}
		}
		return new Reply().put("flag", ApiStandInServer.ACTION_COMPLETE).put("data", data);
	}

	private Service service(String productId) {
		for (Service service : services) {
			if (String.valueOf(service.productId).equals(productId)) {
				return service;
			}
		}
		return null;
	}

	private List<Job> userJobs(String phone) {
		return jobs.computeIfAbsent(phone, key -> new ArrayList<>());
	}

	private Job job(User user, String jobId) {
		for (Job job : userJobs(user.phone)) {
			if (String.valueOf(job.jobId).equals(jobId)) {
				return job;
			}
		}
		return null;
	}

	/** A job for a known service, at an address, at a time still to come. */
	private Reply createTask(Request request, User user) {
		Service service = service(request.get("product_id"));
		if (service == null) {
			return error("No such service");
		}
		String address = request.get("job_pickup_address");
		if (address == null || address.trim().isEmpty()) {
			return error("Please add the address where the service is wanted");
		}
		String datetime = request.get("job_pickup_datetime");
		try {
			if (datetime == null || new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(datetime).getTime()
					<= System.currentTimeMillis()) {
				return error("Please select a time in the future");
			}
		} catch (ParseException e) {
			return error("Please select a time in the future");
		}
		Integer vendorId = vendorIds.computeIfAbsent(user.phone, key -> 700 + vendorIds.size() + 1);
		String description = request.get("job_description") == null ? "" : request.get("job_description");
		String paymentMode = request.get("payment_mode");
		Job job = new Job(nextJobId++, vendorId, service, address.trim(), datetime, description,
				paymentMode == null ? PAYMENT_CASH : Integer.parseInt(paymentMode));
		userJobs(user.phone).add(job);
		return new Reply().put("flag", ApiStandInServer.ACTION_COMPLETE).put("message", "Your booking is confirmed")
				.put("job_id", job.jobId).put("vendor_id", job.vendorId);
	}

	private Reply orderHistory(Request request, User user) {
		JsonArray data = new JsonArray();
		for (Job job : userJobs(user.phone)) {
			if (request.get("job_id") != null && !String.valueOf(job.jobId).equals(request.get("job_id"))) {
				continue;
			}
			JsonArray customFields = new JsonArray();
			customFields.add(new Reply().put("label", "Service").put("data", job.service.name).json);
			data.add(new Reply().put("job_id", job.jobId).put("job_status", job.status)
					.put("job_pickup_datetime", job.datetime).put("job_pickup_address", job.address)
					.put("job_address", job.address).put("job_description", job.description)
					.put("total_amount", job.service.price).put("payment_mode", job.paymentMode)
					.put("fields", new Reply().put("custom_field", customFields).json).json);
		}
		if (request.get("job_id") != null && data.size() == 0) {
			return error("No such booking");
		}
		return new Reply().put("flag", ApiStandInServer.ACTION_COMPLETE).put("data", data);
	}

	private Reply cancel(Request request, User user) {
		Job job = job(user, request.get("job_id"));
		if (job == null) {
			return error("No such booking");
		}
		if (job.status != UPCOMING) {
			return error("This booking can no longer be cancelled");
		}
		job.status = CANCEL;
		return new Reply().put("flag", ApiStandInServer.ACTION_COMPLETE).put("message", "Your booking is cancelled");
	}
}
