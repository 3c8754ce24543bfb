package com.melmemex.lushlabs.personal_shopper.match

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import i.c.a.n.u.r_2
import i.c.a.r.e
import i.c.a.r.h.d
import com.google.android.material.button.MaterialButton
import com.melmemex.lushlabs.R
import com.melmemex.lushlabs.personal_shopper.firebase.CCInfo
import com.melmemex.lushlabs.personal_shopper.firebase.FirebaseUtil
import com.melmemex.lushlabs.personal_shopper.main.ChatScreenActivity
import nl.dionsegijn.konfetti.KonfettiView
import o.b.k.g
import o.q.p_2

/**
 * Shows the image and name from a CCInfo, then leads on to the chat screen.
 */
class MatchActivity: g() {

    private class OnStartObserver(private val activity: MatchActivity): p_2<CCInfo>{
        override fun onChanged(t: CCInfo?) {

            // A null CCInfo is ignored and nothing on screen changes.
            t?.let { it ->
                
                val request = i.c.a.c.f(activity)
                    .r(t.displayGif)
                    .r(R.drawable.ic_person_black_24dp)
                    .run {

                        // Built only on first use and kept in e.G, so every later load reuses the
                        // same instance.
                        if (e.G == null) {
                            e.G = e().d().c()
                        }
                        this.E_2(e.G)
                    }
                    .O(i.c.a.n.w.e.c.c())
                    .J(object : i.c.a.r.d<Drawable> {
                        // Confetti starts only once the image is ready. A failed load shows none.
                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: i.c.a.r.h.h<Drawable>?,
                            dataSource: i.c.a.n.a?,
                            isFirstResource: Boolean
                        ): Boolean {
                            activity.showConfetti()
                            return false
                        }

                        override fun onLoadFailed(
                            e: r_2?,
                            model: Any?,
                            target: i.c.a.r.h.h<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }

                    })
                request.H(d(activity.findViewById<ImageView>(R.id.personalShopperProfilePic)), null, request, i.c.a.t.e.a)

                // TextUtils.isEmpty also treats null as empty, so a missing name leaves the
                // greeting untouched.
                if(!TextUtils.isEmpty(t.displayName)){
                    activity.findViewById<TextView>(R.id.textviewGreeting).text =
                        "Hi I'm ${t.displayName} from the London store!"
                    // Fades the greeting to full opacity over 300 ms.
                    activity.findViewById<TextView>(R.id.textviewGreeting).animate().alpha(1f).setDuration(
                        300L).start()
                }
            }



        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_match)


    }

    override fun onStart() {
        super.onStart()

        if (FirebaseUtil.isLoggedIn()) {
            OnStartObserver(this)
        }

        findViewById<MaterialButton>(R.id.beginChatButton).setOnClickListener(
            object: View.OnClickListener{
                override fun onClick(v: View?) {

                    val intent = Intent(this@MatchActivity, ChatScreenActivity::class.java)
                    startActivity(intent)
                    // Finishing here means Back from the chat screen does not return to this
                    // screen.
                    finish()
                }
            }
        )
    }

        override fun onStop() {
            super.onStop()
            
        }

            // Streams confetti from just above the top edge for 3.5 seconds
            fun showConfetti(){

                val konfetti = u.a.a.b(findViewById<KonfettiView>(R.id.viewKonfetti))
                konfetti.d = intArrayOf(Color.YELLOW, Color.GREEN, Color.MAGENTA, Color.BLUE)
                // The range runs from 0 to 359 degrees, which is about 0 to 6.27 radians.
                konfetti.c.a = Math.toRadians(0.0)
                konfetti.c.b = Math.toRadians(359.0)
                val minSpeed = 1f
                // Negative speeds are clamped to 0. With 1 and 5, both checks keep the given
                // value.
                konfetti.c.c = if (minSpeed < 0f) 0f else minSpeed
                val maxSpeed = 5f
                konfetti.c.d = if (maxSpeed < 0f) 0f else maxSpeed
                konfetti.g.a_5 = true
                konfetti.g.b = 3500L
                konfetti.f = arrayOf(u.a.a.e.b.b_2.a, u.a.a.e.b.a.b).filterIsInstance<u.a.a.e.b>().toTypedArray()
                konfetti.e = arrayOf(u.a.a.e.c(8)).filterIsInstance<u.a.a.e.c>().toTypedArray()
                // Spans from -50 to width + 50, for example -50 to 1130 on a 1080 px view. An
                // unmeasured view has width 0, which gives -50 to 50.
                val maxX = findViewById<KonfettiView>(R.id.viewKonfetti).width + 50f
                konfetti.b_3.a = -50f
                konfetti.b_3.b = maxX
                konfetti.b_3.c = -50f
                konfetti.b_3.d = -50f
                val emitter = u.a.a.c.c()
                emitter.b = -1
                emitter.d = 3500L
                // 1/80 = 0.0125.
                emitter.f = 1f / 80
                konfetti.h = u.a.a.c.b(konfetti.b_3, konfetti.c, konfetti.e, konfetti.f, konfetti.d, konfetti.g, emitter)
                val konfettiView = konfetti.i
                // The listener receives the list size after the add, then invalidate() requests a
                // redraw.
                konfettiView.g.add(konfetti)
                konfettiView.i?.a(konfettiView, konfetti, konfettiView.g.size)
                konfettiView.invalidate()
            }

    }
