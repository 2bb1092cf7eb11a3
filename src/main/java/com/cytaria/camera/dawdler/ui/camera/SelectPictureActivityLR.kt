package com.cytaria.camera.dawdler.ui.camera

/** Takes the photo from the system picker: TakeCamActivityLR without isTake. */
class SelectPictureActivityLR : TakeCamActivityLR()
