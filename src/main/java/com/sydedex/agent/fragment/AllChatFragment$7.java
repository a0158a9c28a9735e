/*
 * Runnable that, when run, posts an AllChatFragment$7$1 built from itself to the UI thread of the
 * fragment's activity.
 */
package com.sydedex.agent.fragment;

class AllChatFragment$7 implements Runnable {
   final AllChatFragment fragment;
   final Long id;

   AllChatFragment$7(AllChatFragment fragment, Long id) {
      this.fragment = fragment;
      this.id = id;
   }

   public void run() {
      this.fragment.getActivity().runOnUiThread(new AllChatFragment$7$1(this));
   }
}
