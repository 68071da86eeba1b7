// Stand-in for the kotlin-android-extensions synthetic accessors of layout fragment_room_object_detail.
package kotlinx.android.synthetic.main.fragment_room_object_detail.view

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import me.tankery.lib.circularseekbar.CircularSeekBar
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.custom.radioGroup.FlexBoxRadioGroup

/**
 * Each property is typed non-null, so an id absent from the receiver view throws at the getter,
 * whereas the real View accessor returns a platform-typed null that only fails when used.
 */
val View.etTableName: EditText get() = findViewById(R.id.etTableName)
val View.radioGroupStyle: FlexBoxRadioGroup get() = findViewById(R.id.radioGroupStyle)
val View.radioSquare: RadioButton get() = findViewById(R.id.radioSquare)
val View.radioCircle: RadioButton get() = findViewById(R.id.radioCircle)
val View.radioRectangle: RadioButton get() = findViewById(R.id.radioRectangle)
val View.radioCircleBorder: RadioButton get() = findViewById(R.id.radioCircleBorder)
val View.radioRectangleBorder: RadioButton get() = findViewById(R.id.radioRectangleBorder)
val View.radioGroupColor: FlexBoxRadioGroup get() = findViewById(R.id.radioGroupColor)
val View.radioColor1: RadioButton get() = findViewById(R.id.radioColor1)
val View.radioColor2: RadioButton get() = findViewById(R.id.radioColor2)
val View.radioColor3: RadioButton get() = findViewById(R.id.radioColor3)
val View.radioColor4: RadioButton get() = findViewById(R.id.radioColor4)
val View.radioColor5: RadioButton get() = findViewById(R.id.radioColor5)
val View.radioColor6: RadioButton get() = findViewById(R.id.radioColor6)
val View.sbWidth: AppCompatSeekBar get() = findViewById(R.id.sbWidth)
val View.sbHeight: AppCompatSeekBar get() = findViewById(R.id.sbHeight)
val View.tvWidthValue: TextView get() = findViewById(R.id.tvWidthValue)
val View.tvHeightValue: TextView get() = findViewById(R.id.tvHeightValue)
val View.sbRotationTable: CircularSeekBar get() = findViewById(R.id.sbRotationTable)
val View.tvRotationTableValue: TextView get() = findViewById(R.id.tvRotationTableValue)
val View.tvTablePostionX: TextView get() = findViewById(R.id.tvTablePostionX)
val View.tvTablePostionY: TextView get() = findViewById(R.id.tvTablePostionY)
val View.btnDelete: Button get() = findViewById(R.id.btnDelete)
val View.btnDone: Button get() = findViewById(R.id.btnDone)
