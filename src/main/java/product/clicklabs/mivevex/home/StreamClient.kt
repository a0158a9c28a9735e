/*
 * Streams driver location updates to a callback by reading a long-lived HTTP response body line by
 * line, with each UTF-8 line delivered as one string. startLocationStream makes the request
 * through RestClient2 on the io scheduler and subscribes. It keeps the single active subscription
 * in disposable, so only one stream runs at a time. An error tears the stream down and restarts it
 * after five seconds with parameters fetched again from the callback. Normal completion only tears
 * it down.
 */
package product.clicklabs.mivevex.home

import android.os.Handler
import android.os.Looper
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okio.BufferedSource
import product.clicklabs.jugnoo.retrofit.RestClient2
import product.clicklabs.mivevex.utils.Log

class StreamClient{

    private val tag = StreamClient::class.java.simpleName
    private var disposable: Disposable? = null
    private val disposables: List<Disposable> by lazy {
        ArrayList<Disposable>()
    }
    private val handler by lazy {
        Handler(Looper.getMainLooper())
    }
    private fun createObservable(
        source: BufferedSource
    ): Observable<String> {

        // Blocks the subscribing io thread, reading lines until the source is exhausted; a line is
        // emitted only while the downstream is still subscribed.
        return Observable.create { subscriber->
            var isSocketClosed = false
            try{
                while (!source.exhausted()) {
                    val line = source.readUtf8Line()!!
                    if(!subscriber.isDisposed) {

                        subscriber.onNext(line)
                    }
                }
                if(!subscriber.isDisposed) {

                    subscriber.onComplete()
                }
            }catch (e: Exception){

                Log.error(tag,"Exception e=$e")
                e.printStackTrace()

                // A closed socket ends the stream normally instead of reporting an error
                if(e.message == "Socket closed"){
                    isSocketClosed = true
                    if(!subscriber.isDisposed) {

                    subscriber.onComplete()
                    }
                }else{if(!subscriber.isDisposed) {

                    subscriber.onError(e)
                }
                }

            }
            if(!isSocketClosed&& !subscriber.isDisposed) {
                subscriber.onComplete()
            }
        }

    }

    private fun reconnect(callback: LocationStreamCallback) {
        Log.error(tag, "reconnectWithDelay callback=$callback")
        // Clearing disposable first lets the null guard in startLocationStream admit the delayed
        // restart.
        disposeRequest()
        // Runs on the main looper after 5000 ms and asks the callback for its current params, so a
        // reconnect can use updated values.
        handler.postDelayed({
            Log.error(tag, "reconnect startLocationStream callback=$callback")
            startLocationStream(callback.getParams(), callback)
        }, 5000)
    }

    fun startLocationStream(params: HashMap<String, String>, callback: LocationStreamCallback) {
        // A call made while a stream is held is ignored; callers must dispose first to restart.
        if (disposable == null) {
            disposable =  RestClient2.apiStreamService.getDriverCurrentLocation(params)
                .subscribeOn(Schedulers.io())
                .flatMap {

                    val source = it.source()
                    createObservable(source)
                }
                .subscribe({
                        Log.debug(tag,"onSuccess t=$it")
                        // Drops lines that arrive after disposeRequest; with no observeOn,
                        // onLocation runs on the io thread.
                        if (disposable?.isDisposed == false) {
                            Log.debug(tag,"onSuccess isDisposed=not")
                            callback.onLocation(it)
                        }


                },{
                    Log.error(tag,"onError e=$it")

                    // Every error, including a failed request, loops back into a delayed restart.
                    reconnect(callback)
                },{
                    Log.info(tag, "onFinish")

                    // Completion, including a closed socket, releases the stream without
                    // reconnecting.
                    if (disposable != null) {
                        disposeRequest()
                    }
                } )

        }
    }

    /**
     * Disposes only a still-active subscription, but always nulls the reference so the next
     * startLocationStream can subscribe.
     */
    fun disposeRequest() {
        if (disposable != null) {
            if ((disposable?.isDisposed) == false) {
                disposable!!.dispose()
            }
            disposable = null
        }

    }

    /**
     * getParams is read again for every reconnect, not only for the first request.
     */
    interface LocationStreamCallback{
        fun onLocation(location: String)
        fun getParams():HashMap<String, String>
    }

}
