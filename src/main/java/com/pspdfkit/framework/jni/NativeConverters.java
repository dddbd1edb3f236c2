/*
 * Converts values between platform-side types and their Native counterparts, which are passed to
 * and received from native code, through stateless static methods. Enum pairs are translated in
 * one of two ways. mapEnum and mapEnumSet work by ordinal position, which relies on both enums
 * declaring their constants in the same order. Explicit switches are used where names differ or
 * unknown values need handling. Annotation lists cross the boundary as a NativeAnnotationPager
 * read in chunks of JNI_PAGE_SIZE. Composite objects such as save options, review summaries,
 * editing changes and render configs are rebuilt field by field from these helpers, and no state
 * is kept between calls.
 */
package com.pspdfkit.framework.jni;

import android.graphics.Color;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.BlendMode;
import com.pspdfkit.annotations.MediaWindowType;
import com.pspdfkit.annotations.appearance.AppearanceStreamGenerator;
import com.pspdfkit.annotations.note.AnnotationReviewSummary;
import com.pspdfkit.annotations.note.AnnotationStateChange;
import com.pspdfkit.annotations.note.AuthorState;
import com.pspdfkit.document.DocumentPermissions;
import com.pspdfkit.document.DocumentSaveOptions;
import com.pspdfkit.document.PdfBox;
import com.pspdfkit.document.PdfVersion;
import com.pspdfkit.document.search.CompareOptions;
import com.pspdfkit.exceptions.InvalidPSPDFKitLicenseException;
import com.pspdfkit.forms.FormType;
import com.pspdfkit.framework.a;
import com.pspdfkit.framework.b;
import com.pspdfkit.framework.fz;
import com.pspdfkit.framework.gr;
import com.pspdfkit.framework.gs;
import com.pspdfkit.framework.lb;
import com.pspdfkit.framework.lg;
import com.pspdfkit.signatures.BiometricSignatureData;
import com.pspdfkit.signatures.EncryptionAlgorithm;
import com.pspdfkit.signatures.HashAlgorithm;
import com.pspdfkit.undo.EditingChange;
import com.pspdfkit.undo.EditingOperation;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.CertificateEncodingException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NativeConverters {

  // Number of annotations requested from the native pager per call.
  public static final int JNI_PAGE_SIZE = 100;

  /**
   * Builds a pager over the native annotations gathered at call time, so later changes to the
   * given list do not reach the pager. Annotations whose getNativeAnnotation() is null are left
   * out, so size() can be smaller than annotations.size().
   */
  @NonNull
  public static NativeAnnotationPager annotationListToNativeAnnotationPager(@NonNull final List<Annotation> annotations) {
    final List<NativeAnnotation> nativeAnnotations = new ArrayList<>(annotations.size());
    for (final Annotation annotation : annotations) {
      // Annotations without a native counterpart are skipped.
      NativeAnnotation nativeAnnotation = annotation.getInternal().getNativeAnnotation();
      if (nativeAnnotation != null) {
        nativeAnnotations.add(nativeAnnotation);
      }
    }
    return new NativeAnnotationPager() {
      @Override
      public int size() {
        return nativeAnnotations.size();
      }

      @NonNull
      @Override
      public ArrayList<NativeAnnotation> get(int index, int count) {
        ArrayList<NativeAnnotation> annotations = new ArrayList<>(count);
        int size = size();
        for (int i = index; i < Math.min(index + count, size); i++) {
          annotations.add(nativeAnnotations.get(i));
        }
        return annotations;
      }
    };
  }

  /**
   * Resolves each native annotation to the platform annotation stored under its identifier in
   * platformAnnotations, keeping the pager's order.
   */
  @NonNull
  public static List<Annotation> nativeAnnotationPagerToAnnotationList(@NonNull final NativeAnnotationPager pager, final @NonNull LongSparseArray<Annotation> platformAnnotations) {
    List<Annotation> javaAnnotationList = new ArrayList<>(pager.size());

    // The native annotations are fetched page by page.
    for (int i = 0; i < pager.size(); i += JNI_PAGE_SIZE) {
      for (final NativeAnnotation annotation : pager.get(i, JNI_PAGE_SIZE)) {
        final Annotation javaAnnotation = platformAnnotations.get(annotation.getIdentifier());
        // Native annotations without a platform annotation are left out.
        if (javaAnnotation != null) {
          javaAnnotationList.add(javaAnnotation);
        }
      }
    }
    return javaAnnotationList;
  }

  /**
   * Keeps the order of the descriptors, replacing each one with the RectF returned by its
   * getRect().
   */
  @NonNull
  public static ArrayList<RectF> nativeRectDescriptorsToRects(@NonNull final ArrayList<NativeRectDescriptor> rectDescriptors) {
    final int rectDescriptorCount = rectDescriptors.size();
    final ArrayList<RectF> rects = new ArrayList<>(rectDescriptorCount);
    for (int i = 0; i < rectDescriptorCount; ++i) {
      rects.add(rectDescriptors.get(i).getRect());
    }
    return rects;
  }

  /**
   * Relies on mapEnum, so both enums must list their constants in the same order.
   */
  public static @NonNull NativeAnnotationType annotationTypeToNativeAnnotationType(@NonNull final AnnotationType annotationType) {
    return mapEnum(annotationType, NativeAnnotationType.class);
  }

  public static @NonNull AnnotationType nativeAnnotationTypeToAnnotationType(@NonNull final NativeAnnotationType annotationType) {
    return mapEnum(annotationType, AnnotationType.class);
  }

  public static @NonNull FormType nativeFormTypeToFormType(@NonNull final NativeFormType formType) {
    return mapEnum(formType, FormType.class);
  }

  public static @NonNull NativeFormType formTypeToNativeFormType(@NonNull final FormType formType) {
    return mapEnum(formType, NativeFormType.class);
  }

  public static @NonNull MediaWindowType nativeWindowTypeToWindowType(@NonNull final NativeMediaWindowType windowType) {
    return mapEnum(windowType, MediaWindowType.class);
  }

  public static @NonNull NativeMediaWindowType windowTypeToNativeWindowType(@NonNull final MediaWindowType windowType) {
    return mapEnum(windowType, NativeMediaWindowType.class);
  }

  /**
   * Each flag is mapped by ordinal, so an empty set gives an empty set.
   */
  public static @NonNull EnumSet<DocumentPermissions> nativePermissionsToPermissions(@NonNull final EnumSet<NativeDocumentPermissions> nativePermissions) {
    return mapEnumSet(nativePermissions, DocumentPermissions.class);
  }

  public static @NonNull EnumSet<NativeDocumentPermissions> permissionsToNativePermissions(@NonNull final EnumSet<DocumentPermissions> permissions) {
    return mapEnumSet(permissions, NativeDocumentPermissions.class);
  }

  public static @NonNull EnumSet<AppearanceStreamGenerator.AppearanceStreamGenerationOptions> nativeApStreamGenerationOptionsToApStreamGenerationOptions(@NonNull final EnumSet<NativeAPStreamGenerationOptions> options) {
    return mapEnumSet(options, AppearanceStreamGenerator.AppearanceStreamGenerationOptions.class);
  }

  public static @NonNull NativePDFBoxType pdfBoxToNativePdfBox(@NonNull PdfBox pdfBox) {
    return mapEnum(pdfBox, NativePDFBoxType.class);
  }

  /**
   * Returns null for a null list rather than an empty one. Otherwise converts element by element,
   * keeping order and duplicates.
   */
  @Nullable
  public static ArrayList<NativeAnnotationType> annotationTypesToNativeAnnotationTypes(@Nullable final List<AnnotationType> annotationTypes) {
    if (annotationTypes == null) {
      return null;
    }
    final ArrayList<NativeAnnotationType> nativeTypes = new ArrayList<NativeAnnotationType>(annotationTypes.size());
    for (final AnnotationType type : annotationTypes) {
      nativeTypes.add(annotationTypeToNativeAnnotationType(type));
    }
    return nativeTypes;
  }

  @NonNull
  public static PdfVersion nativePdfVersionToPdfVersion(@NonNull NativePDFVersion pdfVersion) {
    // The constant is chosen from getMinorVersion(). A minor of 4 returns PDF_1_4, and any minor
    // outside 0 to 7 falls through to the exception.
    switch (pdfVersion.getMinorVersion()) {
      case 0:
        return PdfVersion.PDF_1_0;
      case 1:
        return PdfVersion.PDF_1_1;
      case 2:
        return PdfVersion.PDF_1_2;
      case 3:
        return PdfVersion.PDF_1_3;
      case 4:
        return PdfVersion.PDF_1_4;
      case 5:
        return PdfVersion.PDF_1_5;
      case 6:
        return PdfVersion.PDF_1_6;
      case 7:
        return PdfVersion.PDF_1_7;
    }

    throw new IllegalArgumentException("Unrecognised version.");
  }

  public static int degreesToNativeRotation(int degrees) {
    // Only the four right angles are accepted; values such as -90 or 360 throw.
    if (degrees != 0 && degrees != 90 && degrees != 180 && degrees != 270) {
      throw new IllegalArgumentException(String.format(Locale.getDefault(), "Invalid rotation passed: %d. Expected one of: 0, 90, 180, 270.", degrees));
    }
    // The native value counts quarter turns: 0, 90, 180 and 270 give 0, 1, 2 and 3.
    return degrees / 90;
  }

  /**
   * Returns null for null data. Otherwise it passes the sampled pressure and time series, the
   * touch radius and the mapped input method.
   */
  public static NativeSignatureBiometricProperties convertBiometricSignatureDataToNative(@Nullable final BiometricSignatureData signatureData) {
    if (signatureData == null) {
      return null;
    }

    // Only three evenly distributed samples of each series are passed on.
    final List<Float> pressurePoints = sampleThreeValues(signatureData.getPressurePoints());

    // Convert time points from List<Long> to List<Float>.
    final List<Long> timePointsLong = sampleThreeValues(signatureData.getTimePoints());
    // Stays null when the sampled time series is null, so a missing series reaches lg.b as null
    // rather than as an empty list.
    List<Float> timePoints = null;
    if (timePointsLong != null) {
      timePoints = new ArrayList<>(timePointsLong.size());
      for (Long timePoint : timePointsLong) {
        timePoints.add(timePoint.floatValue());
      }
    }

    return new NativeSignatureBiometricProperties(
        lg.b(pressurePoints),
        lg.b(timePoints),
        signatureData.getTouchRadius(),
        signatureInputMethodToNative(signatureData.getInputMethod()));
  }

  /**
   * Picks the target constant at the source constant's ordinal; for example, ordinal 2 selects the
   * third constant of targetType. If the target enum has fewer constants, the array access throws
   * ArrayIndexOutOfBoundsException.
   */
  @NonNull
  public static <S extends Enum<S>, T extends Enum<T>> T mapEnum(@NonNull S sourceState, @NonNull Class<T> targetType) {
    // We assume that the enums always match and have the same order.
    return targetType.getEnumConstants()[sourceState.ordinal()];
  }

  @NonNull
  private static <S extends Enum<S>, T extends Enum<T>> EnumSet<T> mapEnumSet(@NonNull final EnumSet<S> sourceSet, @NonNull final Class<T> targetType) {
    // Starts from an empty set of the target type, so an empty source still yields a typed, empty
    // EnumSet.
    EnumSet<T> targetSet = EnumSet.noneOf(targetType);
    for (S state : sourceSet) {
      targetSet.add(mapEnum(state, targetType));
    }
    return targetSet;
  }

  /**
   * Maps STYLUS to THIRDPARTYSTYLUS and APPLE_PENCIL to APPLEPENCIL. A null input method, or any
   * constant without a case, returns null.
   */
  @Nullable
  private static NativeSignatureInputMethod signatureInputMethodToNative(@Nullable BiometricSignatureData.InputMethod inputMethod) {
    if (inputMethod != null) {
      switch (inputMethod) {
        case FINGER:
          return NativeSignatureInputMethod.FINGER;
        case STYLUS:
          return NativeSignatureInputMethod.THIRDPARTYSTYLUS;
        case MOUSE:
          return NativeSignatureInputMethod.MOUSE;
        case APPLE_PENCIL:
          return NativeSignatureInputMethod.APPLEPENCIL;
      }
    }
    return null;
  }

  /**
   * Lists of up to three elements are returned unchanged as the same instance. Longer lists give
   * their first, middle and last elements: seven points yield indices 0, 3 and 6, and four points
   * yield 0, 2 and 3.
   */
  private static <T> List<T> sampleThreeValues(@Nullable List<T> points) {
    if (points == null) {
      return null;
    } else if (points.size() <= 3) {
      return points;
    }

    final List<T> sampledPoints = new ArrayList<>(3);
    sampledPoints.add(points.get(0));
    sampledPoints.add(points.get(points.size() / 2));
    sampledPoints.add(points.get(points.size() - 1));
    return sampledPoints;
  }

  /**
   * Null stays null, and any platform constant without a case below maps to UNKNOWN rather than
   * failing.
   */
  public static NativeHashAlgorithm hashAlgorithmToNativeHashAlgorithm(@Nullable HashAlgorithm algorithm) {
    if (algorithm != null) {
      switch (algorithm) {
        case SHA160:
          return NativeHashAlgorithm.SHA160;
        case SHA224:
          return NativeHashAlgorithm.SHA224;
        case SHA256:
          return NativeHashAlgorithm.SHA256;
        case SHA384:
          return NativeHashAlgorithm.SHA384;
        case SHA512:
          return NativeHashAlgorithm.SHA512;
        case MD5:
          return NativeHashAlgorithm.MD5;
        default:
          return NativeHashAlgorithm.UNKNOWN;
      }
    } else {
      return null;
    }
  }

  public static HashAlgorithm nativeHashAlgorithmToPlatformEnum(@Nullable NativeHashAlgorithm nativeHashAlgorithm) {
    if (nativeHashAlgorithm != null) {
      // Every native constant other than the six named ones falls out of the switch to the final
      // return null.
      switch (nativeHashAlgorithm) {
        case SHA160:
          return HashAlgorithm.SHA160;
        case SHA224:
          return HashAlgorithm.SHA224;
        case SHA256:
          return HashAlgorithm.SHA256;
        case SHA384:
          return HashAlgorithm.SHA384;
        case SHA512:
          return HashAlgorithm.SHA512;
        case MD5:
          return HashAlgorithm.MD5;
        case UNKNOWN:
          // UNKNOWN is mapped to null.
      }
    }
    return null;
  }

  /**
   * Null stays null, and constants other than RSA, DSA and ECDSA become UNKNOWN.
   */
  public static NativeEncryptionAlgorithm encryptionAlgorithmToNativeEncryptionAlgorithm(@Nullable EncryptionAlgorithm algorithm) {
    if (algorithm != null) {
      switch (algorithm) {
        case RSA:
          return NativeEncryptionAlgorithm.RSA;
        case DSA:
          return NativeEncryptionAlgorithm.DSA;
        case ECDSA:
          return NativeEncryptionAlgorithm.ECDSA;
        default:
          return NativeEncryptionAlgorithm.UNKNOWN;
      }
    } else {
      return null;
    }
  }

  /**
   * Only RSA, DSA and ECDSA map to platform constants; any other value gives null.
   */
  public static EncryptionAlgorithm nativeEncryptionAlgorithmToPlatformEnum(@Nullable NativeEncryptionAlgorithm nativeEncryptionAlgorithm) {
    if (nativeEncryptionAlgorithm != null) {
      switch (nativeEncryptionAlgorithm) {
        case RSA:
          return EncryptionAlgorithm.RSA;
        case DSA:
          return EncryptionAlgorithm.DSA;
        case ECDSA:
          return EncryptionAlgorithm.ECDSA;
        case UNKNOWN:
          // UNKNOWN is mapped to null.
      }
    }
    return null;
  }

  /**
   * Chooses the native encoding from the standard Java key format name reported by getFormat(),
   * and passes the encoded key bytes along with it.
   */
  @NonNull
  public static NativePrivateKey privateKeyEntryToNativePrivateKey(@NonNull final KeyStore.PrivateKeyEntry keyEntry) throws CertificateEncodingException {
    NativePrivateKey nativePrivateKey;
    PrivateKey privateKey = keyEntry.getPrivateKey();
    switch (privateKey.getFormat()) {
      case "PKCS#8":
        nativePrivateKey = NativePrivateKey.createFromRawPrivateKey(privateKey.getEncoded(), NativePrivateKeyEncoding.PKCS8);
        break;
      case "PKCS#1":
        nativePrivateKey = NativePrivateKey.createFromRawPrivateKey(privateKey.getEncoded(), NativePrivateKeyEncoding.PKCS1);
        break;
      default:
        // Any other format name fails here, before native code is called.
        throw new CertificateEncodingException("Invalid private key format: " + privateKey.getFormat() + " Only PKCS#8 and PKCS#1 are supported!");
    }

    // A null from createFromRawPrivateKey is turned into CertificateEncodingException, so callers
    // never receive null.
    if (nativePrivateKey == null) {
      throw new CertificateEncodingException("Could not decode private key.");
    }

    return nativePrivateKey;
  }

  /**
   * Translates by ordinal through values(), so AuthorState and NativeAuthorState must declare
   * their constants in the same order. A longer platform enum would throw
   * ArrayIndexOutOfBoundsException.
   */
  @NonNull
  public static NativeAuthorState authorStateToNativeAuthorState(@NonNull AuthorState authorState) {
    int ordinal = authorState.ordinal();
    return NativeAuthorState.values()[ordinal];
  }

  /**
   * Inverse ordinal lookup, with the same ordering precondition as authorStateToNativeAuthorState.
   */
  @NonNull
  public static AuthorState nativeAuthorStateToAuthorState(@NonNull NativeAuthorState nativeAuthorState) {
    int ordinal = nativeAuthorState.ordinal();
    return AuthorState.values()[ordinal];
  }

  /**
   * Author and creation date pass through unchanged; only the author state is translated.
   */
  @NonNull
  public static NativeAnnotationStateChange annotationStateChangeToNativeAnnotationStateChange(@NonNull AnnotationStateChange annotationStateChange) {
    return new NativeAnnotationStateChange(annotationStateChange.getAuthor(), authorStateToNativeAuthorState(annotationStateChange.getAuthorState()), annotationStateChange.getCreationDate());
  }

  @NonNull
  public static AnnotationStateChange nativeAnnotationStateChangeToAnnotationStateChange(@NonNull NativeAnnotationStateChange nativeAnnotationStateChange) {
    return new AnnotationStateChange(nativeAnnotationStateChange.getAuthor(), nativeAuthorStateToAuthorState(nativeAnnotationStateChange.getState()),
      nativeAnnotationStateChange.getCreationDate());
  }

  @NonNull
  public static NativeAnnotationReviewSummary annotationReviewSummaryToNativeAnnotationReviewSummary(@NonNull AnnotationReviewSummary annotationReviewSummary) {
    // Each author-state key is translated by ordinal, and its names are copied into a new
    // ArrayList to fit this map's ArrayList value type.
    final HashMap<NativeAuthorState, ArrayList<String>> reviewNames = new HashMap<>();
    for (Map.Entry<AuthorState, ? extends List<String>> e : annotationReviewSummary.getReviewNames().entrySet()) {
      NativeAuthorState nativeAuthorState = authorStateToNativeAuthorState(e.getKey());
      ArrayList<String> uids = new ArrayList<>(e.getValue());
      reviewNames.put(nativeAuthorState,uids);
    }
    NativeAuthorState nativeAuthorState = authorStateToNativeAuthorState(annotationReviewSummary.getCurrentUserState());
    return new NativeAnnotationReviewSummary(reviewNames, nativeAuthorState);
  }

  @NonNull
  public static AnnotationReviewSummary nativeAnnotationReviewSummaryToAnnotationReviewSummary(@NonNull NativeAnnotationReviewSummary nativeAnnotationReviewSummary) {
    final HashMap<AuthorState, List<String>> reviewNames = new HashMap<>();
    // Keys are translated back by ordinal, while the name lists are stored as the same list
    // objects returned by getReviewNames().
    for (Map.Entry<NativeAuthorState, ? extends List<String>> e : nativeAnnotationReviewSummary.getReviewNames().entrySet()) {
      AuthorState nativeAuthorState = nativeAuthorStateToAuthorState(e.getKey());
      reviewNames.put(nativeAuthorState, e.getValue());
    }
    AuthorState nativeAuthorState = nativeAuthorStateToAuthorState(nativeAnnotationReviewSummary.getCurrentUserState());
    return new AnnotationReviewSummary(reviewNames, nativeAuthorState);
  }

  @NonNull
  public static DocumentSaveOptions nativeDocumentSaveOptionsToDocumentSaveOptions(@NonNull final NativeDocumentSaveOptions nativeDocumentSaveOptions) {
    // When mSecurityOptions is null, the result gets a null password, an empty permission set and
    // a null PDF version, while mIncremental is always copied. The version is converted only when
    // both the security options and mPdfVersion are present.
    return new DocumentSaveOptions(
      nativeDocumentSaveOptions.mSecurityOptions != null ? nativeDocumentSaveOptions.mSecurityOptions.mOwnerPassword : null,
      nativeDocumentSaveOptions.mSecurityOptions != null ? nativePermissionsToPermissions(nativeDocumentSaveOptions.mSecurityOptions.mPermissionFlags) : EnumSet.noneOf(DocumentPermissions.class),
      nativeDocumentSaveOptions.mIncremental, nativeDocumentSaveOptions.mSecurityOptions != null && nativeDocumentSaveOptions.mSecurityOptions.mPdfVersion != null ? nativePdfVersionToPdfVersion(nativeDocumentSaveOptions.mSecurityOptions.mPdfVersion) : null
    );
  }

  @NonNull
  public static NativeDocumentSaveOptions documentSaveOptionsToNativeDocumentSaveOptions(
      @NonNull final fz doc, @NonNull final DocumentSaveOptions documentSaveOptions) {
    // If password, PDF version and permissions are unchanged, the document is saved without security options.
    boolean securityOptionsChanged = !lb.a(doc.g(), documentSaveOptions.getPassword())
        || (documentSaveOptions.getPdfVersion().getMajorVersion() != doc.getPdfVersion().getMajorVersion()) ||
        (documentSaveOptions.getPdfVersion().getMinorVersion() != doc.getPdfVersion().getMinorVersion()) ||
        !documentSaveOptions.getPermissions().equals(doc.getPermissions());
    // When nothing has changed, no security options are passed, and this path makes no license
    // check.
    if(!securityOptionsChanged) {
      return new NativeDocumentSaveOptions(null, documentSaveOptions.isIncremental(), documentSaveOptions.shouldApplyRedactions());
    }
    // Changing the security options requires the document editing license feature.
    if(!b.f().h()){
      throw new InvalidPSPDFKitLicenseException("You need document editing feature enabled in your license to change document password, version or permissions.");
    }
    // Major and minor versions are narrowed to bytes for the native version object.
    final NativePDFVersion pdfVersion = new NativePDFVersion((byte)documentSaveOptions.getPdfVersion().getMajorVersion(), (byte)documentSaveOptions.getPdfVersion().getMinorVersion());
    final EnumSet<NativeDocumentPermissions> permissions = NativeConverters.permissionsToNativePermissions(documentSaveOptions.getPermissions());

    // The password is passed as both of the first two arguments. The key length comes from the
    // chosen PdfVersion, and the last argument is null.
    final NativeDocumentSecurityOptions nativeDocumentSecurityOptions = new NativeDocumentSecurityOptions(documentSaveOptions.getPassword(),
        documentSaveOptions.getPassword(), documentSaveOptions.getPdfVersion().getMaxEncryptionKeyLength(), permissions, pdfVersion, null);
    return new NativeDocumentSaveOptions(nativeDocumentSecurityOptions, documentSaveOptions.isIncremental(), documentSaveOptions.shouldApplyRedactions());
  }

  @Nullable
  public static a nativeLicenseFeatureToLicenseFeature(final NativeLicenseFeatures nativeFeature) {
    // A null nativeFeature makes this switch throw NullPointerException, and constants without a
    // case return null. ACRO_FORMS is the one constant whose platform name differs, mapping to
    // FORMS.
    switch (nativeFeature) {
      case PDF_CREATION:
        return a.PDF_CREATION;
      case DIGITAL_SIGNATURES:
        return a.DIGITAL_SIGNATURES;
      case ANNOTATION_EDITING:
        return a.ANNOTATION_EDITING;
      case INDEXED_FTS:
        return a.INDEXED_FTS;
      case ANNOTATION_REPLIES:
        return a.ANNOTATION_REPLIES;
      case IMAGE_DOCUMENT:
        return a.IMAGE_DOCUMENT;
      case DOCUMENT_EDITING:
        return a.DOCUMENT_EDITING;
      case ACRO_FORMS:
        return a.FORMS;
      case COMPARISON:
        return a.COMPARISON;
      case REDACTION:
        return a.REDACTION;
    }
    return null;
  }

  @NonNull
  public static NativeEditingOperation editingOperationToNativeEditingOperation(@NonNull final EditingOperation editingOperation) {
    // All four operations map by name; a constant without a case throws IllegalStateException
    // instead of returning null.
    switch (editingOperation) {
      case REMOVE:
        return NativeEditingOperation.REMOVE;
      case MOVE:
        return NativeEditingOperation.MOVE;
      case INSERT:
        return NativeEditingOperation.INSERT;
      case ROTATE:
        return NativeEditingOperation.ROTATE;
      default:
        throw new IllegalStateException("Unhandled state for " + editingOperation.toString());
    }
  }

  @NonNull
  public static EditingOperation nativeEditingOperationToPlatformEnum(@NonNull final NativeEditingOperation editingOperation) {
    // Mirror of editingOperationToNativeEditingOperation, failing the same way on an unhandled
    // constant.
    switch (editingOperation) {
      case REMOVE:
        return EditingOperation.REMOVE;
      case MOVE:
        return EditingOperation.MOVE;
      case INSERT:
        return EditingOperation.INSERT;
      case ROTATE:
        return EditingOperation.ROTATE;
      default:
        throw new IllegalStateException("Unhandled state for " + editingOperation.toString());
    }
  }

  @NonNull
  public static EditingChange nativeEditingChangeToEditingChange(@NonNull final NativeEditingChange nativeEditingChange) {
    // The operation is translated, while the affected and destination page indexes are copied as
    // they are.
    return new EditingChange(nativeEditingOperationToPlatformEnum(nativeEditingChange.getOperation()), nativeEditingChange.mAffectedPageIndex, nativeEditingChange.mPageIndexDestination);
  }

  @NonNull
  public static NativeEditingChange editingChangeToNativeEditingChange(@NonNull final EditingChange change) {
    return new NativeEditingChange(editingOperationToNativeEditingOperation(change.getEditingOperation()), change.getAffectedPageIndex(), change.getPageIndexDestination());
  }

  @NonNull
  public static ArrayList<EditingChange> nativeEditingChangesToEditingChanges(@NonNull final List<NativeEditingChange> nativeChanges) {
    // Converts in list order, producing one EditingChange per native change.
    final ArrayList<EditingChange> javaChanges = new ArrayList<EditingChange>(nativeChanges.size());
    for (final NativeEditingChange change : nativeChanges) {
      javaChanges.add(nativeEditingChangeToEditingChange(change));
    }
    return javaChanges;
  }

  @NonNull
  public static NativePageRenderingConfig baseRenderOptionsToNativePageRenderingConfig(@NonNull gr renderOptions, @NonNull EnumSet<AnnotationType> excludeAnnotations) {
    // The excluded types are merged into the list built from the render options, and the later
    // fields are passed positionally to the native constructor.
    final ArrayList<NativeAnnotationType> annotationTypes = NativeConverters.annotationTypesToNativeAnnotationTypes(renderOptions.l);

    // Add the given excluded annotation types to the ones from the render options.
    for (AnnotationType annotationType : excludeAnnotations) {
      NativeAnnotationType nativeType = NativeConverters.annotationTypeToNativeAnnotationType(annotationType);
      // The contains check avoids repeats when a type appears both in the options and in
      // excludeAnnotations.
      if (!annotationTypes.contains(nativeType)) {
        annotationTypes.add(nativeType);
      }
    }

    // gs options render without a filter; all others take the filter type from their settings.
    final byte filterType = (byte)(renderOptions instanceof gs ? 0 : renderOptions.a.e(renderOptions.d));

    // Color.alpha reads the top byte of renderOptions.g. A value such as 0x80FFFFFF has alpha 128,
    // so that flag is true, while 0xFFFFFFFF gives 255 and false.
    return new NativePageRenderingConfig(renderOptions.g, NativeConverters.getFormRenderingConfig(renderOptions), true, renderOptions.k, annotationTypes, true, renderOptions.o,
      renderOptions.n, false, true, filterType, true, Color.alpha(renderOptions.g) < 255, false, renderOptions.p);
  }

  @NonNull
  private static NativeFormRenderingConfig getFormRenderingConfig(@NonNull gr renderOptions) {
    return new NativeFormRenderingConfig(renderOptions.h, renderOptions.j, renderOptions.i);
  }

  @NonNull
  public static NativeBlendMode blendModeToNativeBlendMode(@NonNull BlendMode blendMode) {
    // Ordinal lookup like mapEnum, so BlendMode and NativeBlendMode must keep the same constant
    // order.
    return NativeBlendMode.values()[blendMode.ordinal()];
  }

  @NonNull
  public static EnumSet<NativeCompareOptionsFlags> compareOptionsFlagsToNativeCompareOptionsFlags(@NonNull EnumSet<CompareOptions> options) {
    EnumSet<NativeCompareOptionsFlags> nativeOptions = EnumSet.noneOf(NativeCompareOptionsFlags.class);
    for (CompareOptions option : options) {
      // Only the four listed options are copied; any other constant has no case and is dropped,
      // and an empty input gives an empty set.
      switch (option) {
        case CASE_INSENSITIVE:
          nativeOptions.add(NativeCompareOptionsFlags.CASE_INSENSITIVE);
          break;
        case DIACRITIC_INSENSITIVE:
          nativeOptions.add(NativeCompareOptionsFlags.DIACRITIC_INSENSITIVE);
          break;
        case SMART_SEARCH:
          nativeOptions.add(NativeCompareOptionsFlags.SMART_SEARCH);
          break;
        case REGULAR_EXPRESSION:
          nativeOptions.add(NativeCompareOptionsFlags.REGULAR_EXPRESSION);
          break;
      }
    }
    return nativeOptions;
  }

  /**
   * Inverse of degreesToNativeRotation but lenient: 2 returns 180, while 4 or -1 return 0 instead
   * of throwing.
   */
  public static int nativeRotationToDegrees(int nativeRotation) {
    final int[] possibleRotations = new int[]{0, 90, 180, 270};
    if (nativeRotation >= possibleRotations.length || nativeRotation < 0) {
      return 0;
    }
    return possibleRotations[nativeRotation];
  }
}
