package com.drasato.cjpc.app.adapter;

import android.view.View;

import com.drasato.cjpc.R;
import com.drasato.cjpc.app.model.Order;

/**
 * Routes taps on a passenger row to the adapter's listener by view id.
 */
class PassengerClickListener implements View.OnClickListener {

	final PassengerAdapter adapter;
	
	private Order order;

	public PassengerClickListener(PassengerAdapter adapter,Order order) {
		this.adapter = adapter;
		this.order=order;
	}

	@Override
	public void onClick(View v) {
		// The adapter's listener is read at click time, so one set after binding still applies.
		// Several views share a stage: status and both addresses call stage 1, while time and
		// avatar call stage 7.
		switch (v.getId()) {
		   case R.id.accept_btn:
			    if(adapter.listener!=null){
			    	adapter.listener.onOrderStage2(order);
			    }
			    break;
		   case R.id.refuse_btn:
			    if(adapter.listener!=null){
			    	adapter.listener.onOrderStage3(order);
			    }
			    break;
		   case R.id.on_car_btn:
			    if(adapter.listener!=null){
			    	adapter.listener.onOrderStage4(order);
			    }
			    break;	   
		   case R.id.arrived_btn:
			    if(adapter.listener!=null){
			    	adapter.listener.onOrderStage5(order);
			    }
			    break;
		   case R.id.comfire_pay_btn:
			    if(adapter.listener!=null){
			    	adapter.listener.onOrderStage6(order);
			    }
			    break;	  
		   case R.id.order_status:
			    if(adapter.listener!=null){
			    	adapter.listener.onOrderStage1(order);
			    }
			    break;
		    case R.id.order_time:
			    if(adapter.listener!=null){
			    	adapter.listener.onOrderStage7(order);
			    }
			    break;
		    case R.id.iv_avatar:
			    if(adapter.listener!=null){
			    	adapter.listener.onOrderStage7(order);
			    }
			    break;
		    case R.id.start_address:
			    if(adapter.listener!=null){
			    	adapter.listener.onOrderStage1(order);
			    }
			    break;
		    case R.id.end_address:
			    if(adapter.listener!=null){
			    	adapter.listener.onOrderStage1(order);
			    }
			    break;	   
		    case R.id.call_company_btn:
			    if(adapter.listener!=null){
			    	adapter.listener.onOrderStage8(order);
			    }
			    break;
		   // Ids not listed are ignored.
		   default:
			    break;
		}		
	}
}
