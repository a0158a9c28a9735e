/*
 * Maps each document status to an integer code, from NOT_UPLOADED at 0 up to UPLOADED at 4.
 */
package product.clicklabs.mivevex;

public enum Constants$DocStatuses {

		UPLOADED(4), VERIFIED(3), REJECTED(2), APPROVAL_PENDING(1), NOT_UPLOADED(0);

		int status;

		private Constants$DocStatuses(int status) {
			this.status = status;
		}

		public int getStatus() {
			return status;
		}

}
