/*
 * Routes a tap on a passenger row's view to the matching OrderStepListener callback, passing the
 * order that row was bound to. The view id picks the callback, and each case does nothing when the
 * adapter has no listener set.
 */
package com.drasato.cjpc.app.adapter;

import android.view.View;

import com.drasato.cjpc.R;
import com.drasato.cjpc.app.model.Order;

class PassengerClickListener implements View.OnClickListener {

	/**
	 * Reaching the adapter's listener field directly works because both classes share a package.
	 */
	final PassengerAdapter adapter;
	
	/**
	 * Holds the order captured when the row was bound; a later bind installs a new listener
	 * instead of updating this one.
	 */
	private Order order;

	public PassengerClickListener(PassengerAdapter adapter,Order order) {
		this.adapter = adapter;
		this.order=order;
	}

	@Override
	public void onClick(View v) {
		// The adapter's listener is read at click time, so one set after binding still applies.
		// Several views share a callback: status and both addresses show the detail, while the
		// name line and avatar call the passenger.
		switch (v.getId()) {
		   case R.id.accept_btn:
			    if(adapter.listener!=null){
			    	adapter.listener.onAcceptOrder(order);
			    }
			    break;
		   case R.id.refuse_btn:
			    if(adapter.listener!=null){
			    	adapter.listener.onRejectOrder(order);
			    }
			    break;
		   case R.id.on_car_btn:
			    if(adapter.listener!=null){
			    	adapter.listener.onPassengerBoarded(order);
			    }
			    break;	   
		   case R.id.arrived_btn:
			    if(adapter.listener!=null){
			    	adapter.listener.onPassengerArrived(order);
			    }
			    break;
		   case R.id.comfire_pay_btn:
			    if(adapter.listener!=null){
			    	adapter.listener.onPaymentReceived(order);
			    }
			    break;	  
		   case R.id.order_status:
			    if(adapter.listener!=null){
			    	adapter.listener.onShowDetail(order);
			    }
			    break;
		    // order_time is the id PassengerAdapter gives its name-and-phone view.
		    case R.id.order_time:
			    if(adapter.listener!=null){
			    	adapter.listener.onCallPassenger(order);
			    }
			    break;
		    case R.id.iv_avatar:
			    if(adapter.listener!=null){
			    	adapter.listener.onCallPassenger(order);
			    }
			    break;
		    case R.id.start_address:
			    if(adapter.listener!=null){
			    	adapter.listener.onShowDetail(order);
			    }
			    break;
		    case R.id.end_address:
			    if(adapter.listener!=null){
			    	adapter.listener.onShowDetail(order);
			    }
			    break;	   
		    case R.id.call_company_btn:
			    if(adapter.listener!=null){
			    	adapter.listener.onCallService(order);
			    }
			    break;
		   // Taps from any other view id are ignored.
		   default:
			    break;
		}		
	}
}
