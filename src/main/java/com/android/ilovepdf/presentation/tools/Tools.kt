package com.android.ilovepdf.presentation.tools

import android.os.Parcel
import android.os.Parcelable
import com.android.ilovepdf.ui.model.Listable

/**
 * Each tool is a singleton object with fixed flags. Parceling writes only one marker int, and
 * unparceling returns the same singleton. The constructor values are therefore never written to a
 * Parcel, and ==, === and when-branches on a restored tool behave exactly as on the original. The
 * sealed parent declares no CREATOR, so every new tool needs its own full Parcelable block like
 * the ones below.
 */
sealed class Tools(
    val internalName: String,
    val offlineSupport: Boolean? = false,
    val isPremium: Boolean = false,
    val isNewTool: Boolean = false,
) : Parcelable, Listable {
    // Organize
    object Organize : Tools("organize") {
        /**
         * Zero means the parcelled form holds no file descriptors or other special objects.
         */
        override fun describeContents(): Int = 0
        /**
         * Writes a single placeholder int that carries no data. It is the same value for every
         * tool, so it cannot tell tools apart; the concrete class recorded when the tool is
         * written with Parcel.writeParcelable does that. The readInt in createFromParcel must stay
         * paired with this write, or every later read from the same Parcel starts one int early.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Organize> = Creator()

        /**
         * Typed to this object so that newArray produces an array of the right element type.
         */
        class Creator : Parcelable.Creator<Organize> {
            /**
             * Create a new instance of the Parcelable class, instantiating it
             * from the given Parcel whose data had previously been written by
             * Parcelable.writeToParcel().
             *
             * @param source The Parcel to read the object's data from.
             * @return Returns a new instance of the Parcelable class.
             */
            override fun createFromParcel(source: Parcel): Organize {
                // apply returns its receiver, so this hands back the existing Organize object
                // instead of building a new one. The flags come from the object itself and never
                // from the Parcel.
                return Organize.apply {
                    // Consumes the marker written by writeToParcel so the read position stays in
                    // step. The value is discarded, so any int here is accepted and nothing is
                    // checked against the expected 1.
                    source.readInt()
                }
            }

            /**
             * Create a new array of the Parcelable class.
             *
             * @param size Size of the array.
             * @return Returns an array of the Parcelable class, with every entry
             * initialized to null.
             */
            override fun newArray(size: Int): Array<Organize?> {
                // Every slot starts out null, and the caller fills them.
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The internalName "pageNumber" is singular while the object name is plural. Callers must use
     * the string exactly as written here.
     */
    object PageNumbers : Tools("pageNumber") {
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        /**
         * Static CREATOR field for PageNumbers. Each tool needs its own field, because the lookup
         * is made on the concrete class.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PageNumbers> = Creator()

        class Creator : Parcelable.Creator<PageNumbers> {
            /**
             * Create a new instance of the Parcelable class, instantiating it
             * from the given Parcel whose data had previously been written by
             * Parcelable.writeToParcel().
             *
             * @param source The Parcel to read the object's data from.
             * @return Returns a new instance of the Parcelable class.
             */
            override fun createFromParcel(source: Parcel): PageNumbers {
                // Returns the PageNumbers singleton after discarding the marker int, so identity
                // checks hold after a round trip.
                return PageNumbers.apply {
                    source.readInt()
                }
            }

            /**
             * Create a new array of the Parcelable class.
             *
             * @param size Size of the array.
             * @return Returns an array of the Parcelable class, with every entry
             * initialized to null.
             */
            override fun newArray(size: Int): Array<PageNumbers?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * All flags keep their defaults here: offlineSupport false, not premium and not new.
     */
    object Compress : Tools("compress") {
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Compress> = Creator()

        class Creator : Parcelable.Creator<Compress> {
            /**
             * Create a new instance of the Parcelable class, instantiating it
             * from the given Parcel whose data had previously been written by
             * Parcelable.writeToParcel().
             *
             * @param source The Parcel to read the object's data from.
             * @return Returns a new instance of the Parcelable class.
             */
            override fun createFromParcel(source: Parcel): Compress {
                return Compress.apply {
                    source.readInt()
                }
            }

            /**
             * Create a new array of the Parcelable class.
             *
             * @param size Size of the array.
             * @return Returns an array of the Parcelable class, with every entry
             * initialized to null.
             */
            override fun newArray(size: Int): Array<Compress?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Only the premium flag is set here. The internalName "ocrpdf" is all lower case and differs
     * from Ocr's "ocr", so the two stay distinct wherever tools are keyed by name.
     */
    object OcrPdf : Tools("ocrpdf", isPremium = true) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<OcrPdf> = Creator()

        class Creator : Parcelable.Creator<OcrPdf> {
            /**
             * Create a new instance of the Parcelable class, instantiating it
             * from the given Parcel whose data had previously been written by
             * Parcelable.writeToParcel().
             *
             * @param source The Parcel to read the object's data from.
             * @return Returns a new instance of the Parcelable class.
             */
            override fun createFromParcel(source: Parcel): OcrPdf {
                // Returns the existing OcrPdf object, so its isPremium value of true comes from
                // the object and not from the Parcel.
                return OcrPdf.apply {
                    source.readInt()
                }
            }

            /**
             * Create a new array of the Parcelable class.
             *
             * @param size Size of the array.
             * @return Returns an array of the Parcelable class, with every entry
             * initialized to null.
             */
            override fun newArray(size: Int): Array<OcrPdf?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The internalName is camel case, "compressImage", unlike the lower-case "ocrpdf" and
     * "createpdf". Name matching is therefore case-sensitive as written.
     */
    object CompressImage : Tools("compressImage") {
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<CompressImage> = Creator()

        class Creator : Parcelable.Creator<CompressImage> {
            /**
             * Create a new instance of the Parcelable class, instantiating it
             * from the given Parcel whose data had previously been written by
             * Parcelable.writeToParcel().
             *
             * @param source The Parcel to read the object's data from.
             * @return Returns a new instance of the Parcelable class.
             */
            override fun createFromParcel(source: Parcel): CompressImage {
                return CompressImage.apply {
                    source.readInt()
                }
            }

            /**
             * Create a new array of the Parcelable class.
             *
             * @param size Size of the array.
             * @return Returns an array of the Parcelable class, with every entry
             * initialized to null.
             */
            override fun newArray(size: Int): Array<CompressImage?> {
                return arrayOfNulls(size)
            }
        }
    }

    // ConvertFrom
    object ConvertFromJpg : Tools("convertFromJpg") {
        /**
         * Marker-only parcel like every other tool. The object is kept under the ConvertFrom group
         * only by its position in this file.
         */
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ConvertFromJpg> = Creator()

        class Creator : Parcelable.Creator<ConvertFromJpg> {
            /**
             * Create a new instance of the Parcelable class, instantiating it
             * from the given Parcel whose data had previously been written by
             * Parcelable.writeToParcel().
             *
             * @param source The Parcel to read the object's data from.
             * @return Returns a new instance of the Parcelable class.
             */
            override fun createFromParcel(source: Parcel): ConvertFromJpg {
                return ConvertFromJpg.apply {
                    source.readInt()
                }
            }

            /**
             * Create a new array of the Parcelable class.
             *
             * @param size Size of the array.
             * @return Returns an array of the Parcelable class, with every entry
             * initialized to null.
             */
            override fun newArray(size: Int): Array<ConvertFromJpg?> {
                return arrayOfNulls(size)
            }
        }
    }

    // ConvertTo
    object ConvertToJpg : Tools("convertToJpg") {
        override fun describeContents(): Int = 0
        /**
         * The expression body returns the Unit from writeInt. It behaves the same as the block
         * bodies used elsewhere and still writes exactly one int.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

        @JvmField
        val CREATOR: Parcelable.Creator<ConvertToJpg> = Creator()

        class Creator : Parcelable.Creator<ConvertToJpg> {

            /**
             * Create a new instance of the Parcelable class, instantiating it
             * from the given Parcel whose data had previously been written by
             * Parcelable.writeToParcel().
             *
             * @param source The Parcel to read the object's data from.
             * @return Returns a new instance of the Parcelable class.
             */
            override fun createFromParcel(source: Parcel): ConvertToJpg {
                return ConvertToJpg.apply {
                    source.readInt()
                }
            }

            /**
             * Create a new array of the Parcelable class.
             *
             * @param size Size of the array.
             * @return Returns an array of the Parcelable class, with every entry
             * initialized to null.
             */
            override fun newArray(size: Int): Array<ConvertToJpg?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Marked as working offline and otherwise using the default flags.
     */
    object Rotate : Tools("rotate", offlineSupport = true) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Rotate> = Creator()

        class Creator : Parcelable.Creator<Rotate> {
            /**
             * Create a new instance of the Parcelable class, instantiating it
             * from the given Parcel whose data had previously been written by
             * Parcelable.writeToParcel().
             *
             * @param source The Parcel to read the object's data from.
             * @return Returns a new instance of the Parcelable class.
             */
            override fun createFromParcel(source: Parcel): Rotate {
                return Rotate.apply {
                    source.readInt()
                }
            }

            /**
             * Create a new array of the Parcelable class.
             *
             * @param size Size of the array.
             * @return Returns an array of the Parcelable class, with every entry
             * initialized to null.
             */
            override fun newArray(size: Int): Array<Rotate?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * The internalName "createpdf" is all lower case even though the object name is camel case.
     */
    object CreatePdf : Tools("createpdf") {
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<CreatePdf> = Creator()

        class Creator : Parcelable.Creator<CreatePdf> {
            /**
             * Create a new instance of the Parcelable class, instantiating it
             * from the given Parcel whose data had previously been written by
             * Parcelable.writeToParcel().
             *
             * @param source The Parcel to read the object's data from.
             * @return Returns a new instance of the Parcelable class.
             */
            override fun createFromParcel(source: Parcel): CreatePdf {
                return CreatePdf.apply {
                    source.readInt()
                }
            }

            /**
             * Create a new array of the Parcelable class.
             *
             * @param size Size of the array.
             * @return Returns an array of the Parcelable class, with every entry
             * initialized to null.
             */
            override fun newArray(size: Int): Array<CreatePdf?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Default flags: online only, not premium and not new.
     */
    object Sign : Tools("sign") {
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Sign> = Creator()

        class Creator : Parcelable.Creator<Sign> {
            /**
             * Create a new instance of the Parcelable class, instantiating it
             * from the given Parcel whose data had previously been written by
             * Parcelable.writeToParcel().
             *
             * @param source The Parcel to read the object's data from.
             * @return Returns a new instance of the Parcelable class.
             */
            override fun createFromParcel(source: Parcel): Sign {
                return Sign.apply {
                    source.readInt()
                }
            }

            /**
             * Create a new array of the Parcelable class.
             *
             * @param size Size of the array.
             * @return Returns an array of the Parcelable class, with every entry
             * initialized to null.
             */
            override fun newArray(size: Int): Array<Sign?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The internalName "excelPdf" drops the "To" from ExcelToPdf, as do the other conversion
     * tools' names here.
     */
    object ExcelToPdf : Tools("excelPdf") {
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ExcelToPdf> = Creator()

        class Creator : Parcelable.Creator<ExcelToPdf> {
            /**
             * Create a new instance of the Parcelable class, instantiating it
             * from the given Parcel whose data had previously been written by
             * Parcelable.writeToParcel().
             *
             * @param source The Parcel to read the object's data from.
             * @return Returns a new instance of the Parcelable class.
             */
            override fun createFromParcel(source: Parcel): ExcelToPdf {
                return ExcelToPdf.apply {
                    source.readInt()
                }
            }

            /**
             * Create a new array of the Parcelable class.
             *
             * @param size Size of the array.
             * @return Returns an array of the Parcelable class, with every entry
             * initialized to null.
             */
            override fun newArray(size: Int): Array<ExcelToPdf?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The internalName is "wordPdf"; its reverse, PdfToWord, uses "pdfWord", so the word order in
     * the string gives the direction.
     */
    object WordToPdf : Tools("wordPdf") {
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<WordToPdf> = Creator()

        class Creator : Parcelable.Creator<WordToPdf> {
            /**
             * Create a new instance of the Parcelable class, instantiating it
             * from the given Parcel whose data had previously been written by
             * Parcelable.writeToParcel().
             *
             * @param source The Parcel to read the object's data from.
             * @return Returns a new instance of the Parcelable class.
             */
            override fun createFromParcel(source: Parcel): WordToPdf {
                return WordToPdf.apply {
                    source.readInt()
                }
            }

            /**
             * Create a new array of the Parcelable class.
             *
             * @param size Size of the array.
             * @return Returns an array of the Parcelable class, with every entry
             * initialized to null.
             */
            override fun newArray(size: Int): Array<WordToPdf?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The internalName "pdfWord" is the reverse of WordToPdf's "wordPdf", so the two cannot be
     * confused when matched by name.
     */
    object PdfToWord : Tools("pdfWord") {
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PdfToWord> = Creator()

        class Creator : Parcelable.Creator<PdfToWord> {
            /**
             * Create a new instance of the Parcelable class, instantiating it
             * from the given Parcel whose data had previously been written by
             * Parcelable.writeToParcel().
             *
             * @param source The Parcel to read the object's data from.
             * @return Returns a new instance of the Parcelable class.
             */
            override fun createFromParcel(source: Parcel): PdfToWord {
                return PdfToWord.apply {
                    source.readInt()
                }
            }

            /**
             * Create a new array of the Parcelable class.
             *
             * @param size Size of the array.
             * @return Returns an array of the Parcelable class, with every entry
             * initialized to null.
             */
            override fun newArray(size: Int): Array<PdfToWord?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * CropPdf is the only tool that sets offlineSupport, isPremium and isNewTool all to true. The
     * three flags live only on this object and are not written by writeToParcel below, so changing
     * them never alters the parcel format.
     */
    object CropPdf : Tools(
        internalName = "cropPdf",
        offlineSupport = true,
        isPremium = true,
        isNewTool = true,
    ) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<CropPdf> = Creator()

        class Creator : Parcelable.Creator<CropPdf> {
            /**
             * Create a new instance of the Parcelable class, instantiating it
             * from the given Parcel whose data had previously been written by
             * Parcelable.writeToParcel().
             *
             * @param source The Parcel to read the object's data from.
             * @return Returns a new instance of the Parcelable class.
             */
            override fun createFromParcel(source: Parcel): CropPdf {
                // Returns the CropPdf singleton. All three of its true flags survive a round trip
                // because they were never serialized.
                return CropPdf.apply {
                    source.readInt()
                }
            }

            /**
             * Create a new array of the Parcelable class.
             *
             * @param size Size of the array.
             * @return Returns an array of the Parcelable class, with every entry
             * initialized to null.
             */
            override fun newArray(size: Int): Array<CropPdf?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The internalName is "powerpointPdf"; the reverse tool below uses "pdfPowerpoint".
     */
    object PowerpointToPdf : Tools("powerpointPdf") {
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PowerpointToPdf> = Creator()

        class Creator : Parcelable.Creator<PowerpointToPdf> {
            /**
             * Create a new instance of the Parcelable class, instantiating it
             * from the given Parcel whose data had previously been written by
             * Parcelable.writeToParcel().
             *
             * @param source The Parcel to read the object's data from.
             * @return Returns a new instance of the Parcelable class.
             */
            override fun createFromParcel(source: Parcel): PowerpointToPdf {
                return PowerpointToPdf.apply {
                    source.readInt()
                }
            }

            /**
             * Create a new array of the Parcelable class.
             *
             * @param size Size of the array.
             * @return Returns an array of the Parcelable class, with every entry
             * initialized to null.
             */
            override fun newArray(size: Int): Array<PowerpointToPdf?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The internalName "pdfPowerpoint" mirrors PowerpointToPdf's "powerpointPdf".
     */
    object PdfToPowerpoint : Tools("pdfPowerpoint") {
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PdfToPowerpoint> = Creator()

        class Creator : Parcelable.Creator<PdfToPowerpoint> {
            /**
             * Create a new instance of the Parcelable class, instantiating it
             * from the given Parcel whose data had previously been written by
             * Parcelable.writeToParcel().
             *
             * @param source The Parcel to read the object's data from.
             * @return Returns a new instance of the Parcelable class.
             */
            override fun createFromParcel(source: Parcel): PdfToPowerpoint {
                return PdfToPowerpoint.apply {
                    source.readInt()
                }
            }

            /**
             * Create a new array of the Parcelable class.
             *
             * @param size Size of the array.
             * @return Returns an array of the Parcelable class, with every entry
             * initialized to null.
             */
            override fun newArray(size: Int): Array<PdfToPowerpoint?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Offline-capable but not premium, the reverse of OcrPdf, which is premium and uses the
     * default offlineSupport of false.
     */
    object Ocr : Tools(
        internalName = "ocr",
        offlineSupport = true,
    ) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Ocr> = Creator()

        class Creator : Parcelable.Creator<Ocr> {
            /**
             * Create a new instance of the Parcelable class, instantiating it
             * from the given Parcel whose data had previously been written by
             * Parcelable.writeToParcel().
             *
             * @param source The Parcel to read the object's data from.
             * @return Returns a new instance of the Parcelable class.
             */
            override fun createFromParcel(source: Parcel): Ocr {
                return Ocr.apply {
                    source.readInt()
                }
            }

            /**
             * Create a new array of the Parcelable class.
             *
             * @param size Size of the array.
             * @return Returns an array of the Parcelable class, with every entry
             * initialized to null.
             */
            override fun newArray(size: Int): Array<Ocr?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Uses the default offlineSupport of false, unlike Protect below, which is marked offline.
     */
    object Unlock : Tools("unlock") {
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Unlock> = Creator()

        class Creator : Parcelable.Creator<Unlock> {
            /**
             * Create a new instance of the Parcelable class, instantiating it
             * from the given Parcel whose data had previously been written by
             * Parcelable.writeToParcel().
             *
             * @param source The Parcel to read the object's data from.
             * @return Returns a new instance of the Parcelable class.
             */
            override fun createFromParcel(source: Parcel): Unlock {
                return Unlock.apply {
                    source.readInt()
                }
            }

            /**
             * Create a new array of the Parcelable class.
             *
             * @param size Size of the array.
             * @return Returns an array of the Parcelable class, with every entry
             * initialized to null.
             */
            override fun newArray(size: Int): Array<Unlock?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Marked as working offline, while Unlock above keeps the default false.
     */
    object Protect : Tools("protect", offlineSupport = true) {
        override fun describeContents(): Int = 0
        /**
         * The expression body is split over two lines but still writes exactly one int, matching
         * the single readInt in this object's Creator.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) =
            parcel.writeInt(1)

        @JvmField
        val CREATOR: Parcelable.Creator<Protect> = Creator()

        class Creator : Parcelable.Creator<Protect> {

            /**
             * Create a new instance of the Parcelable class, instantiating it
             * from the given Parcel whose data had previously been written by
             * Parcelable.writeToParcel().
             *
             * @param source The Parcel to read the object's data from.
             * @return Returns a new instance of the Parcelable class.
             */
            override fun createFromParcel(source: Parcel): Protect {
                return Protect.apply {
                    source.readInt()
                }
            }

            /**
             * Create a new array of the Parcelable class.
             *
             * @param size Size of the array.
             * @return Returns an array of the Parcelable class, with every entry
             * initialized to null.
             */
            override fun newArray(size: Int): Array<Protect?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Marked as working offline and otherwise using default flags.
     */
    object Split : Tools("split", offlineSupport = true) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Split> = Creator()

        class Creator : Parcelable.Creator<Split> {
            /**
             * Create a new instance of the Parcelable class, instantiating it
             * from the given Parcel whose data had previously been written by
             * Parcelable.writeToParcel().
             *
             * @param source The Parcel to read the object's data from.
             * @return Returns a new instance of the Parcelable class.
             */
            override fun createFromParcel(source: Parcel): Split {
                return Split.apply {
                    source.readInt()
                }
            }

            /**
             * Create a new array of the Parcelable class.
             *
             * @param size Size of the array.
             * @return Returns an array of the Parcelable class, with every entry
             * initialized to null.
             */
            override fun newArray(size: Int): Array<Split?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The internalName "resizeImage" uses the same camel-case style as "compressImage".
     */
    object ResizeImage : Tools("resizeImage") {
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ResizeImage> = Creator()

        class Creator : Parcelable.Creator<ResizeImage> {
            /**
             * Create a new instance of the Parcelable class, instantiating it
             * from the given Parcel whose data had previously been written by
             * Parcelable.writeToParcel().
             *
             * @param source The Parcel to read the object's data from.
             * @return Returns a new instance of the Parcelable class.
             */
            override fun createFromParcel(source: Parcel): ResizeImage {
                return ResizeImage.apply {
                    source.readInt()
                }
            }

            /**
             * Create a new array of the Parcelable class.
             *
             * @param size Size of the array.
             * @return Returns an array of the Parcelable class, with every entry
             * initialized to null.
             */
            override fun newArray(size: Int): Array<ResizeImage?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Marked as working offline. The expression-bodied writeToParcel writes the same single int as
     * the block-bodied ones.
     */
    object Merge : Tools("merge", offlineSupport = true) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

        @JvmField
        val CREATOR: Parcelable.Creator<Merge> = Creator()

        class Creator : Parcelable.Creator<Merge> {
            /**
             * Create a new instance of the Parcelable class, instantiating it
             * from the given Parcel whose data had previously been written by
             * Parcelable.writeToParcel().
             *
             * @param source The Parcel to read the object's data from.
             * @return Returns a new instance of the Parcelable class.
             */
            override fun createFromParcel(source: Parcel): Merge {
                return Merge.apply {
                    source.readInt()
                }
            }

            /**
             * Create a new array of the Parcelable class.
             *
             * @param size Size of the array.
             * @return Returns an array of the Parcelable class, with every entry
             * initialized to null.
             */
            override fun newArray(size: Int): Array<Merge?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The internalName "imagePdf" drops the "To" from ImageToPdf. The tool is marked as working
     * offline.
     */
    object ImageToPdf : Tools("imagePdf", offlineSupport = true) {

        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

        @JvmField
        val CREATOR: Parcelable.Creator<ImageToPdf> = Creator()

        class Creator : Parcelable.Creator<ImageToPdf> {
            /**
             * Create a new instance of the Parcelable class, instantiating it
             * from the given Parcel whose data had previously been written by
             * Parcelable.writeToParcel().
             *
             * @param source The Parcel to read the object's data from.
             * @return Returns a new instance of the Parcelable class.
             */
            override fun createFromParcel(source: Parcel): ImageToPdf {
                return ImageToPdf.apply {
                    source.readInt()
                }
            }

            /**
             * Create a new array of the Parcelable class.
             *
             * @param size Size of the array.
             * @return Returns an array of the Parcelable class, with every entry
             * initialized to null.
             */
            override fun newArray(size: Int): Array<ImageToPdf?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The internalName is "repair", with no "Pdf" suffix unlike the object name. The tool is
     * marked as working offline.
     */
    object RepairPdf : Tools("repair", offlineSupport = true) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

        @JvmField
        val CREATOR: Parcelable.Creator<RepairPdf> = Creator()

        class Creator : Parcelable.Creator<RepairPdf> {
            /**
             * Create a new instance of the Parcelable class, instantiating it
             * from the given Parcel whose data had previously been written by
             * Parcelable.writeToParcel().
             *
             * @param source The Parcel to read the object's data from.
             * @return Returns a new instance of the Parcelable class.
             */
            override fun createFromParcel(source: Parcel): RepairPdf {
                return RepairPdf.apply {
                    source.readInt()
                }
            }

            /**
             * Create a new array of the Parcelable class.
             *
             * @param size Size of the array.
             * @return Returns an array of the Parcelable class, with every entry
             * initialized to null.
             */
            override fun newArray(size: Int): Array<RepairPdf?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Default flags: online only, not premium and not new.
     */
    object Watermark : Tools("watermark") {
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

        @JvmField
        val CREATOR: Parcelable.Creator<Watermark> = Creator()

        class Creator : Parcelable.Creator<Watermark> {
            /**
             * Create a new instance of the Parcelable class, instantiating it
             * from the given Parcel whose data had previously been written by
             * Parcelable.writeToParcel().
             *
             * @param source The Parcel to read the object's data from.
             * @return Returns a new instance of the Parcelable class.
             */
            override fun createFromParcel(source: Parcel): Watermark {
                return Watermark.apply {
                    source.readInt()
                }
            }

            /**
             * Create a new array of the Parcelable class.
             *
             * @param size Size of the array.
             * @return Returns an array of the Parcelable class, with every entry
             * initialized to null.
             */
            override fun newArray(size: Int): Array<Watermark?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The internalName "pdfExcel" mirrors ExcelToPdf's "excelPdf".
     */
    object PdfToExcel : Tools("pdfExcel") {
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

        @JvmField
        val CREATOR: Parcelable.Creator<PdfToExcel> = Creator()

        class Creator : Parcelable.Creator<PdfToExcel> {
            /**
             * Create a new instance of the Parcelable class, instantiating it
             * from the given Parcel whose data had previously been written by
             * Parcelable.writeToParcel().
             *
             * @param source The Parcel to read the object's data from.
             * @return Returns a new instance of the Parcelable class.
             */
            override fun createFromParcel(source: Parcel): PdfToExcel {
                return PdfToExcel.apply {
                    source.readInt()
                }
            }

            /**
             * Create a new array of the Parcelable class.
             *
             * @param size Size of the array.
             * @return Returns an array of the Parcelable class, with every entry
             * initialized to null.
             */
            override fun newArray(size: Int): Array<PdfToExcel?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The internalName is "pdfJpg", not a form of PdfToImage. The string is set independently of
     * the Kotlin name, so code that matches on it must use this exact value.
     */
    object PdfToImage : Tools("pdfJpg") {
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

        @JvmField
        val CREATOR: Parcelable.Creator<PdfToImage> = Creator()

        class Creator : Parcelable.Creator<PdfToImage> {
            /**
             * Create a new instance of the Parcelable class, instantiating it
             * from the given Parcel whose data had previously been written by
             * Parcelable.writeToParcel().
             *
             * @param source The Parcel to read the object's data from.
             * @return Returns a new instance of the Parcelable class.
             */
            override fun createFromParcel(source: Parcel): PdfToImage {
                return PdfToImage.apply {
                    source.readInt()
                }
            }

            /**
             * Create a new array of the Parcelable class.
             *
             * @param size Size of the array.
             * @return Returns an array of the Parcelable class, with every entry
             * initialized to null.
             */
            override fun newArray(size: Int): Array<PdfToImage?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Premium and new but left at the default offlineSupport of false. Apart from CropPdf, this is
     * the only tool flagged as new.
     */
    object PdfA : Tools("pdfA", isPremium = true, isNewTool = true) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

        @JvmField
        val CREATOR: Parcelable.Creator<PdfA> = Creator()

        class Creator : Parcelable.Creator<PdfA> {
            /**
             * Create a new instance of the Parcelable class, instantiating it
             * from the given Parcel whose data had previously been written by
             * Parcelable.writeToParcel().
             *
             * @param source The Parcel to read the object's data from.
             * @return Returns a new instance of the Parcelable class.
             */
            override fun createFromParcel(source: Parcel): PdfA {
                // Returns the PdfA object itself. Its premium and new flags are not read from the
                // Parcel.
                return PdfA.apply {
                    source.readInt()
                }
            }

            /**
             * Create a new array of the Parcelable class.
             *
             * @param size Size of the array.
             * @return Returns an array of the Parcelable class, with every entry
             * initialized to null.
             */
            override fun newArray(size: Int): Array<PdfA?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The internalName "editPdf" shares no word with the object name Annotate. Anything that looks
     * a tool up by this string must use "editPdf", and renaming the object does not change the
     * string.
     */
    object Annotate : Tools("editPdf") {
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

        @JvmField
        val CREATOR: Parcelable.Creator<Annotate> = Creator()

        class Creator : Parcelable.Creator<Annotate> {
            /**
             * Create a new instance of the Parcelable class, instantiating it
             * from the given Parcel whose data had previously been written by
             * Parcelable.writeToParcel().
             *
             * @param source The Parcel to read the object's data from.
             * @return Returns a new instance of the Parcelable class.
             */
            override fun createFromParcel(source: Parcel): Annotate {
                return Annotate.apply {
                    source.readInt()
                }
            }

            /**
             * Create a new array of the Parcelable class.
             *
             * @param size Size of the array.
             * @return Returns an array of the Parcelable class, with every entry
             * initialized to null.
             */
            override fun newArray(size: Int): Array<Annotate?> {
                return arrayOfNulls(size)
            }
        }
    }
}
