/*
 * Shows the matched personal shopper once their details arrive. On each start, if FirebaseUtil
 * reports a logged-in user, the activity observes getCCInfo() with OnStartObserver, tied to this
 * activity's lifecycle. Each CCInfo value loads its display GIF into the round profile picture and
 * fades in a greeting naming the shopper. A successful image load triggers showConfetti, so the
 * celebration waits until the picture is on screen.
 */
package com.melmemex.lushlabs.personal_shopper.match

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.button.MaterialButton
import com.melmemex.lushlabs.R
import com.melmemex.lushlabs.personal_shopper.firebase.CCInfo
import com.melmemex.lushlabs.personal_shopper.firebase.FirebaseUtil
import com.melmemex.lushlabs.personal_shopper.main.ChatScreenActivity
import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer

class MatchActivity: AppCompatActivity() {

    /**
     * As a nested class it reaches the views and showConfetti only through the activity passed in;
     * each value redraws both picture and greeting.
     */
    private class OnStartObserver(private val activity: MatchActivity): Observer<CCInfo>{
        override fun onChanged(t: CCInfo?) {

            // A null value is skipped, so the views keep whatever they last showed.
            t?.let { it ->
                
                val request = Glide.with(activity)
                    .load(t.displayGif)
                    .placeholder(R.drawable.ic_person_black_24dp)
                    .run {

                        // Built only on first use and kept by Glide, so every later load reuses the
                        // same instance.
                        this.apply(RequestOptions.circleCropTransform())
                    }
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .listener(object : RequestListener<Drawable> {
                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Runs only on a successful load, so a failed GIF shows no confetti;
                            // each further CCInfo value that loads again plays it again.
                            activity.showConfetti()
                            // Returning false lets Glide go on to put the drawable into the
                            // target.
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }

                    })
                request.into(DrawableImageViewTarget(activity.findViewById<ImageView>(R.id.personalShopperProfilePic)))

                // TextUtils.isEmpty treats null and an empty name alike, so with no name the
                // greeting's text and alpha are left untouched.
                if(!TextUtils.isEmpty(t.displayName)){
                    activity.findViewById<TextView>(R.id.textviewGreeting).text =
                        "Hi I'm ${t.displayName} from the London store!"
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

        // Without a logged-in user nothing is observed, so the screen keeps its layout defaults,
        // though the chat button below still works.
        if (FirebaseUtil.isLoggedIn()) {
            FirebaseUtil.getCCInfo().observe(this, OnStartObserver(this))
        }

        findViewById<MaterialButton>(R.id.beginChatButton).setOnClickListener(
            object: View.OnClickListener{
                override fun onClick(v: View?) {

                    val intent = Intent(this@MatchActivity, ChatScreenActivity::class.java)
                    startActivity(intent)
                    // Finishing removes this screen from the back stack, so leaving the chat does
                    // not return to the match.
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

                val konfetti = findViewById<KonfettiView>(R.id.viewKonfetti).build()
                konfetti.addColors(Color.YELLOW, Color.GREEN, Color.MAGENTA, Color.BLUE)
                konfetti.setDirection(0.0, 359.0)
                val minSpeed = 1f
                val maxSpeed = 5f
                // The checks hold both speeds at zero or more; with 1 and 5 they pass through
                // unchanged.
                konfetti.setSpeed(if (minSpeed < 0f) 0f else minSpeed, if (maxSpeed < 0f) 0f else maxSpeed)
                konfetti.setFadeOutEnabled(true)
                konfetti.setTimeToLive(3500L)
                konfetti.addShapes(Shape.Square, Shape.Circle)
                konfetti.addSizes(Size(8))
                // The width is read when this runs; if the view were not yet laid out it would be
                // 0 and particles would start only between x = -50 and x = 50.
                val maxX = findViewById<KonfettiView>(R.id.viewKonfetti).width + 50f
                // Particles start along a line from 50 px left of the view to 50 px past its right
                // edge, all at y = -50.
                konfetti.setPosition(-50f, maxX, -50f, -50f)
                // 80 particles a second, with no cap on their number.
                konfetti.streamFor(80, 3500L)
            }

    }
